/*
 * Keeps only the newest frame from a reader. The swap happens under lock, and the frame it
 * displaces is closed, so at most one frame is held open.
 */
package app.overlay.bridge;

import core.ImageReaderProxy;

public final class SessionRepo {
    public final Object lock = new Object();
    public int acquiredCount;
    public ImageProxy image;

    /**
     * Takes the reader's latest image and keeps it, closing the one that it replaces.
     */
    public final void handleImage(ImageReaderProxy imageReaderProxy) {
        final ImageProxy latest = imageReaderProxy.acquireLatestImage();
        // A reader with no image ready leaves the kept frame as it is.
        if (latest == null) {
            return;
        }
        final ImageProxy replaced;
        // Only the swap is guarded; close runs after the lock is released, so closing one frame
        // never holds up another swap.
        synchronized (this.lock) {
            replaced = this.image;
            this.image = latest;
        }
        if (replaced != null) {
            replaced.close();
        }
    }
}
