/*
 * Runnable that calls the fetcher's supplier on the running thread and sets the completer with the
 * result; if the supplier throws, the completer stays unset.
 */
package pipe;

import completion.Completer;

public final class FetchTask implements Runnable {
    private final Fetcher fetcher;
    private final Completer completer;

    public FetchTask(Fetcher fetcher, Completer completer, Object continuation) {
        this.fetcher = fetcher;
        this.completer = completer;
    }

    @Override
    public final void run() {
        this.completer.set(this.fetcher.source.get());
    }
}
