/*
 * Drives MainActivity through its monitor channel and checks the replies and their effects:
 * started and stopped services, launched intents, the stored dismissal and the widget text.
 * Robolectric records started services without running them, so startOverlay builds the service
 * from the captured intent.
 */
package com.lprojectsmg.wifizone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import io.flutter.embedding.android.FlutterActivity;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built fresh for each test, since JUnit makes a new instance per test method.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Object call(String method, Map<String, Object> arguments) {
        return this.activity.invokeMethod(MainActivity.CHANNEL, method, arguments);
    }

    private FloatingWidgetService startOverlay() {
        call("startMonitor", Map.of("overlay", true));
        Intent started = shadowOf(this.activity).getNextStartedService();
        // create and startCommand run onCreate and onStartCommand, so the panel gets added.
        return Robolectric.buildService(FloatingWidgetService.class, started).create().startCommand(0, 1).get();
    }

    @Test
    public void startMonitorStartsServiceWithOverlayFlag() {
        assertEquals(true, call("startMonitor", Map.of()));
        // Reading with a default of true shows that the extra is present and false when no overlay
        // is asked for.
        assertEquals(false, shadowOf(this.activity).getNextStartedService().getBooleanExtra("showOverlay", true));
        assertNotNull(startOverlay().widget.getParent());
    }

    @Test
    public void stopMonitorStopsService() {
        assertEquals(true, call("stopMonitor", Map.of()));
        // stopMonitor stops the widget service, which is named by its component.
        assertEquals(FloatingWidgetService.class.getName(), shadowOf(this.activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void updateFloatingWidgetShowsStats() {
        FloatingWidgetService service = startOverlay();
        assertEquals(true, call("updateFloatingWidget", Map.of("stats", Map.of("down", "1 MB"))));
        // Broadcasts reach the receiver only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("down: 1 MB", service.statsView.getText().toString());
        call("updateFloatingWidget", Map.of());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", service.statsView.getText().toString());
    }

    @Test
    public void overlayPermissionIsCheckedAndRequested() {
        // Overlay permission is reported missing until ShadowSettings grants it.
        assertEquals(false, call("checkOverlayPermission", Map.of()));
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(true, call("checkOverlayPermission", Map.of()));
        assertEquals(true, call("requestOverlayPermission", Map.of()));
        Intent intent = shadowOf(this.activity).getNextStartedActivity();
        // The request opens the overlay settings screen for this package.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", intent.getAction());
        assertEquals("package:com.lprojectsmg.wifizone", intent.getDataString());
    }

    @Test
    public void widgetDismissalIsReportedOnce() {
        assertEquals(false, call("checkWidgetDismissed", Map.of()));
        // Child 1 is the Close button; clicking it stores the dismissal.
        startOverlay().widget.getChildAt(1).performClick();
        assertEquals(true, call("checkWidgetDismissed", Map.of()));
        // A second check answers false, so reading the flag also clears it.
        assertEquals(false, call("checkWidgetDismissed", Map.of()));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // A method the channel does not know answers notImplemented.
        assertEquals(FlutterActivity.NOT_IMPLEMENTED, call("resetStats", Map.of()));
    }
}
