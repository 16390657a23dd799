package listeners;

public final class SurfaceListener {
    public final int type;
    public final Object target;

    public SurfaceListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }
}
