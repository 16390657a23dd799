// Stand-in for the Flutter engine's service start helper, which no registry here serves.
package io.flutter.plugin.editing;

import android.content.Context;
import android.content.Intent;

public final class i_2 {

    public static void s(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
