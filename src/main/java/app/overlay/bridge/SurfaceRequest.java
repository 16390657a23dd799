/*
 * Carries a requested size. Once provide is called it also carries the surface, executor and
 * listener that answer the request; those three stay null until then.
 */
package app.overlay.bridge;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

import listeners.SurfaceListener;

public final class SurfaceRequest {
    public final Size size;
    public Surface surface;
    public Executor executor;
    public SurfaceListener listener;

    public SurfaceRequest(Size size) {
        this.size = size;
    }

    public final void provide(Surface surface, Executor executor, SurfaceListener listener) {
        this.surface = surface;
        this.executor = executor;
        this.listener = listener;
    }
}
