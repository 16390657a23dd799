/*
 * Flutter SurfaceProducer callback tagged with a type code and a target; it overrides nothing
 * itself.
 */
package surface;

import io.flutter.view.TextureRegistry.SurfaceProducer;

public final class SurfaceCallback implements SurfaceProducer.Callback {
    public final int type;
    public final Object target;

    public SurfaceCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
