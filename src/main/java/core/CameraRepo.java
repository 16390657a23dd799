/*
 * Holds the completer handed over for deinit, next to a lock.
 */
package core;

import completion.Completer;

public final class CameraRepo {
    public final Object lock = new Object();
    public Completer deinitCompleter;
}
