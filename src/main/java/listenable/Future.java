/*
 * addListener and set share one monitor for the present flag, but listeners always run outside it,
 * each through the executor it was given.
 */
package listenable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A value that is set once; set answers false when it already was. Listeners run on their executors once it is.
 */
public class Future {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean present;
    private Object value;

    public final void addListener(Executor executor, Runnable listener) {
        synchronized (this) {
            if (!this.present) {
                // Wrapped so that a queued listener still goes through its own executor when set
                // drains the list.
                this.listeners.add(() -> executor.execute(listener));
                return;
            }
        }
        executor.execute(listener);
    }

    public final boolean set(Object value) {
        synchronized (this) {
            if (this.present) {
                return false;
            }
            this.present = true;
            this.value = value;
        }
        // Runs on the thread that called set. present is already true, so no listener can be added
        // while this loop runs.
        this.listeners.forEach(Runnable::run);
        this.listeners.clear();
        return true;
    }

    public final synchronized boolean isPresent() {
        return this.present;
    }

    /**
     * Null both before set and after set(null); isPresent tells the two apart.
     */
    public final synchronized Object getValue() {
        return this.value;
    }
}
