/*
 * A camera's capture control; zoom is applied when it is also a ZoomSetter.
 */
package core;

public interface CaptureControl {
}
