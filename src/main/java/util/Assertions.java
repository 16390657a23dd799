/*
 * check throws IllegalStateException unless it is called on the thread of the main looper.
 */
package util;

import android.os.Looper;

public final class Assertions {

    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }
}
