// Stand-in for the Flutter engine's activity, which no registry here serves. It runs no Dart: it keeps the app's
// method channels and delivers calls to them as Dart would.
package io.flutter.embedding.android;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import messaging.CallHandler;
import messaging.MethodCall;
import results.Result;

public class FlutterActivity extends Activity {
    public static final Object NOT_IMPLEMENTED = "notImplemented";
    protected final Map<String, CallHandler> channels = new HashMap<>();

    /**
     * Delivers a method call to the named channel and returns its reply, or NOT_IMPLEMENTED.
     */
    public final Object invokeMethod(String channel, String method, Map<String, Object> arguments) {
        final Object[] reply = new Object[1];
        this.channels.get(channel).onMethodCall(new MethodCall(method, arguments), new Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void notImplemented() {
                reply[0] = NOT_IMPLEMENTED;
            }
        });
        // Null unless the handler answered before returning; in Flutter, replies reach Dart
        // asynchronously.
        return reply[0];
    }
}
