/*
 * Frame metadata that carries the FocusState it was captured with; the reader test filters frames
 * on it.
 */
package metadata;

import app.overlay.bridge.ImageMetadata;
import core.FocusState;

public final class CameraCaptureMetadata implements ImageMetadata {
    public final FocusState state;

    public CameraCaptureMetadata(FocusState state) {
        this.state = state;
    }
}
