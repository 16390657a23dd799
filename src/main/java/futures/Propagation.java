/*
 * Links a future to a completer, so settling the first settles the second.
 */
package futures;

import completion.Completer;
import listenable.Future;

import java.util.concurrent.Executor;

public final class Propagation {

    /**
     * Sets the completer with the future's value, on the executor, once it is set.
     */
    public static void setCancellationPropagating(boolean propagating, Future future, Completer completer,
            Executor executor) {
        // If the future is already set, addListener runs this at once on the executor; otherwise
        // it waits in the future's list. A completer that is already set ignores the value.
        future.addListener(executor, () -> completer.set(future.getValue()));
    }
}
