/*
 * Registers a type-1 DispatchCallback on the monitor channel, after super.onCreate. The tests show
 * it answering startMonitor, stopMonitor, the overlay permission calls and the widget calls.
 */
package com.lprojectsmg.wifizone;

import android.os.Bundle;

import app.overlay.bridge.DispatchCallback;
import io.flutter.embedding.android.FlutterActivity;

public class MainActivity extends FlutterActivity {
    public static final String CHANNEL = "com.lprojectsmg.wifizone/monitor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.channels.put(CHANNEL, new DispatchCallback(1, this));
    }
}
