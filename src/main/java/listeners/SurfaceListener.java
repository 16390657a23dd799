/*
 * Pairs a type code with a target object for surface callbacks; holds no logic.
 */
package listeners;

public final class SurfaceListener {
    public final int type;
    public final Object target;

    public SurfaceListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
