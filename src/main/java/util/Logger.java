/*
 * Thin wrappers over android.util.Log; isErrorEnabled asks whether the CXCP tag logs at ERROR
 * level.
 */
package util;

import android.util.Log;

public final class Logger {

    public static boolean isErrorEnabled() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
