/*
 * Converts each call's JSON into nested maps, invokes the channel, then settles the service. One
 * ServiceController is kept across calls: it is destroyed when the activity stops the service, and
 * created or reused when the activity starts one. Idling the main looper lets broadcasts land
 * before the widget text is read.
 */
package com.lprojectsmg.wifizone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Delivers -Dcalls ("name {json}; ...") to the app, playing Android for its service; prints replies and widget text.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext();) {
            String key = keys.next();
            Object value = object.get(key);
            // Nested objects become nested maps; arrays and scalars stay as org.json returns them.
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }

    @Test
    public void run() throws JSONException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceController<FloatingWidgetService> service = null;
        // Every semicolon splits a call, so no argument JSON may contain one.
        for (String call : System.getProperty("calls").split(";")) {
            // The name ends at the first space: "startMonitor {"overlay":true}" gives startMonitor
            // and its JSON, and a bare name gets {}.
            String[] parts = call.trim().split(" ", 2);
            Map<String, Object> arguments = toMap(new JSONObject(parts.length > 1 ? parts[1] : "{}"));
            System.out.println(parts[0] + " -> " + activity.invokeMethod(MainActivity.CHANNEL, parts[0], arguments));
            Intent started = shadowOf(activity).getNextStartedService();
            // Stop is handled before start, so a call that does both ends with a fresh service.
            if (shadowOf(activity).getNextStoppedService() != null && service != null) {
                service.destroy();
                service = null;
            }
            if (started != null) {
                // A running service is reused, so a later start only runs onStartCommand again, as
                // Android does.
                service = service == null ? Robolectric.buildService(FloatingWidgetService.class).create() : service;
                service.withIntent(started).startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("widget: " + (service == null ? "" : service.get().statsView.getText()));
        }
    }
}
