/*
 * Source of frames; acquireLatestImage may return null when none is ready.
 */
package core;

import app.overlay.bridge.ImageProxy;

public interface ImageReaderProxy {
    ImageProxy acquireLatestImage();
}
