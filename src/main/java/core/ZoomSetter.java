/*
 * Sets the camera's zoom ratio, a factor such as 2f for twice.
 */
package core;

public interface ZoomSetter {
    void setZoomRatio(float ratio);
}
