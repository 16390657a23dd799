/*
 * Executor source; its direct executor finishes each submitted step before the submitting call
 * returns.
 */
package util;

import java.util.concurrent.Executor;

public final class Scopes {

    /**
     * An executor that runs each task at once on the calling thread.
     */
    public static Executor current() {
        return Runnable::run;
    }
}
