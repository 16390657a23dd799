/*
 * Holds the camera control, null until assigned; setZoom fails without it.
 */
package scanner;

import binding.CameraControl;

public final class CameraSession {
    public CameraControl cameraControl;
}
