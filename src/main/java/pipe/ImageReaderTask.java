/*
 * Wraps the CaptureNode that reader frames are queued into.
 */
package pipe;

import handlers.CaptureNode;

public final class ImageReaderTask {
    public final CaptureNode captureNode;

    public ImageReaderTask(CaptureNode captureNode) {
        this.captureNode = captureNode;
    }
}
