/*
 * Accepts a Delegate that is later handed the job's result.
 */
package coroutines;

import callbacks.Delegate;

public interface JobHandle {
    void attach(Delegate delegate);
}
