/*
 * Runs a foreground service that can float a stats panel, a text view above a Close button, over
 * other apps. onCreate builds the panel and registers for stats broadcasts. Each start command
 * posts the notification and adds the panel when it is asked for and not yet shown. Close stores a
 * dismissal flag and stops the service, and onDestroy undoes the registration and removes the
 * panel.
 */
package com.lprojectsmg.wifizone;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Foreground service showing the stats of UPDATE_STATS broadcasts in a floating widget.
 */
public class FloatingWidgetService extends Service {
    /**
     * Attached to the window manager only while shown; its parent being non-null is the test that
     * onStartCommand and onDestroy both use.
     */
    LinearLayout widget;
    TextView statsView;
    private final BroadcastReceiver statsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle stats = intent.getBundleExtra("stats");
            final StringBuilder text = new StringBuilder();
            for (String key : stats.keySet()) {
                // A newline goes only before the second and later entries, so {down: 1 MB} renders
                // as "down: 1 MB"; an empty bundle clears the text.
                text.append(text.length() == 0 ? "" : "\n").append(key).append(": ").append(stats.getString(key));
            }
            FloatingWidgetService.this.statsView.setText(text);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        this.statsView = new TextView(this);
        final Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(view -> {
            // The flag is written before stopSelf, so it outlives the service; apply updates the
            // in-memory preferences at once and writes to disk later.
            getSharedPreferences("raia_monitor", MODE_PRIVATE).edit().putBoolean("widget_dismissed", true).apply();
            stopSelf();
        });
        this.widget = new LinearLayout(this);
        this.widget.setOrientation(LinearLayout.VERTICAL);
        this.widget.addView(this.statsView);
        this.widget.addView(close);
        registerReceiver(this.statsReceiver, new IntentFilter("com.lprojectsmg.wifizone.UPDATE_STATS"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder = new Notification.Builder(this);
        // From Android O a notification needs a channel; creating it again on later starts reuses
        // the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("monitor", "Monitor", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "monitor");
        }
        startForeground(1, builder.setSmallIcon(android.R.drawable.stat_sys_download).build());
        // The parent check keeps a second start from adding the same view twice, which the window
        // manager rejects.
        if (intent.getBooleanExtra("showOverlay", false) && this.widget.getParent() == null) {
            // Android O and later need TYPE_APPLICATION_OVERLAY, and earlier versions use
            // TYPE_PHONE. Because the panel is not focusable, key input stays with the app
            // underneath.
            final int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_PHONE;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(this.widget, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, type, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
        }
        // If the system kills the service it is not recreated; it takes a new start command to
        // bring it back.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(this.statsReceiver);
        // The view is removed only while attached, because removing a view that was never added
        // throws.
        if (this.widget.getParent() != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(this.widget);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
