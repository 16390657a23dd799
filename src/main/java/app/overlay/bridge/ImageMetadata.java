/*
 * Marker for the metadata a frame gives through ImageProxy.metadata().
 */
package app.overlay.bridge;

public interface ImageMetadata {
}
