/*
 * Told whether a key event was handled by the other side.
 */
package handlers;

public interface KeyEventHandler {
    void handleResult(boolean handled);
}
