// Stand-in for ML Kit's zoom suggestion options, which no registry here serves.
package com.google.mlkit.vision.barcode;

/**
 * Has no Builder, unlike ML Kit's class, which is built through one.
 */
public final class ZoomSuggestionOptions {

    public interface ZoomCallback {
        boolean setZoom(float ratio);
    }
}
