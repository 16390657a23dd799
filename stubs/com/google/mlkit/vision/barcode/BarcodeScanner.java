// Stand-in for ML Kit's barcode scanner, which no registry here serves.
package com.google.mlkit.vision.barcode;

/**
 * Declares only close, unlike ML Kit's scanner, which also processes images.
 */
public interface BarcodeScanner {
    void close();
}
