/*
 * Gives a camera's CaptureControl, which may be null.
 */
package binding;

import core.CaptureControl;

public interface CameraControl {
    CaptureControl getCaptureControl();
}
