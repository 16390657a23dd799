/*
 * Runnable that sets its completer with null when run, marking the step done; a completer that is
 * already set keeps its value.
 */
package lifecycle;

import completion.Completer;

public final class ShutdownStep implements Runnable {
    private final Completer completer;

    public ShutdownStep(int type, Object context, Completer completer) {
        this.completer = completer;
    }

    @Override
    public final void run() {
        this.completer.set(null);
    }
}
