/*
 * Holds what a shutdown reads: a scheduler to flush, a future holding the tracker state, a
 * provider of the future that completion waits on, and the executor that listeners run on.
 */
package app.overlay.bridge;

import listenable.Future;

import java.util.concurrent.Executor;

public final class ShutdownContext {
    public final Scheduler scheduler;
    public final Future state;
    public final Provider provider;
    public final Executor executor;

    public ShutdownContext(Scheduler scheduler, Future state, Provider provider, Executor executor) {
        this.scheduler = scheduler;
        this.state = state;
        this.provider = provider;
        this.executor = executor;
    }

    public interface Scheduler {
        void flush();
    }

    public interface Provider {
        Future current();
    }
}
