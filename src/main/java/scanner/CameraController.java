/*
 * Holds the camera session, which is null until one is assigned.
 */
package scanner;

public final class CameraController {
    public CameraSession session;
}
