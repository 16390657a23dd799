/*
 * Holds the completer handed to it for the surface's close.
 */
package processing;

import completion.Completer;

public final class SurfaceOutput {
    public Completer closeFuture;
}
