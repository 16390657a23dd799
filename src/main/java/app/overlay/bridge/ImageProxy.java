/*
 * A frame that exposes its metadata and has to be closed once it is dropped.
 */
package app.overlay.bridge;

public interface ImageProxy {
    ImageMetadata metadata();

    void close();
}
