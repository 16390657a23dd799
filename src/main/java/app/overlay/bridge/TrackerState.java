/*
 * Tracker data guarded by lock: a sensor to disable, the pending items and lastIndex, which the
 * shutdown test expects to be reset to -1.
 */
package app.overlay.bridge;

import java.util.ArrayList;
import java.util.Collection;

public final class TrackerState {
    public final Object lock = new Object();
    public final Sensor sensor;
    public final Collection<Object> pending = new ArrayList<>();
    public int lastIndex;

    public TrackerState(Sensor sensor) {
        this.sensor = sensor;
    }

    public interface Sensor {
        void disable();
    }
}
