/*
 * Called with the reader once it has an image to acquire.
 */
package core;

public interface ImageListener {
    void onImageAvailable(ImageReaderProxy imageReaderProxy);
}
