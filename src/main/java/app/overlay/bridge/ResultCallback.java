/*
 * Receives the message that answers a key event; the message may be null.
 */
package app.overlay.bridge;

public interface ResultCallback {
    void onKeyEventResult(Object message);
}
