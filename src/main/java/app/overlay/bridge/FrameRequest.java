/*
 * Holds no fields, so two requests are equal only when they are the same object.
 */
package app.overlay.bridge;

public final class FrameRequest {
}
