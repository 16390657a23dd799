/*
 * Pairs the executor a fetch runs on with the supplier its value comes from.
 */
package pipe;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

public final class Fetcher {
    public final Executor scope;
    public final Supplier<Object> source;

    public Fetcher(Executor scope, Supplier<Object> source) {
        this.scope = scope;
        this.source = source;
    }
}
