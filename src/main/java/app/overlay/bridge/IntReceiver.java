/*
 * Base type for callbacks that receive a single int index.
 */
package app.overlay.bridge;

public abstract class IntReceiver {

    public abstract void onIndex(int index);
}
