/*
 * Called with each SurfaceRequest that needs a surface provided.
 */
package app.overlay.bridge;

public interface ValueListener {
    void onSurfaceRequested(SurfaceRequest surfaceRequest);
}
