/*
 * Submits block to the scope executor at once; with a direct executor it runs before launch
 * returns.
 */
package coroutines;

import java.util.concurrent.Executor;

public final class Launcher {

    public static void launch(Executor scope, Object context, Runnable block, int flags) {
        scope.execute(block);
    }
}
