/*
 * Holds the completer handed to it for its result.
 */
package processing;

import completion.Completer;

public final class SettableFuture {
    public Completer result;
}
