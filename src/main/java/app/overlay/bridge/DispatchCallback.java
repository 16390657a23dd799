/*
 * Multiplexes many small callback interfaces onto one class. Each instance holds an integer type
 * fixed at construction and an untyped target, and each interface method casts the target to the
 * class that callback serves and forwards the call to it. attachCompleter, onImageAvailable and
 * dispatchValue also branch on type, while the other methods each expect a single target class.
 * Every cast is unchecked, so a type paired with a target of the wrong class fails with
 * ClassCastException on first use. A platform method-call handler also starts, stops and updates
 * the floating widget service and checks or requests the overlay permission.
 */
package app.overlay.bridge;

import callbacks.Delegate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.lprojectsmg.wifizone.FloatingWidgetService;
import com.lprojectsmg.wifizone.MainActivity;

import io.flutter.view.TextureRegistry.SurfaceProducer;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import core.ImageListener;
import core.ImageReaderProxy;
import core.CameraRepo;
import messaging.RequestForwarder;
import messaging.CallHandler;
import messaging.MethodCall;
import messaging.Reply;
import futures.ValueReceiver;
import dispatch.Dispatcher;
import tasks.CompleteListener;
import tasks.FailureListener;
import tasks.ImageSubmitter;
import tasks.Task;
import listenable.Future;
import lifecycle.ShutdownStep;
import util.Scopes;
import util.Logger;
import util.Assertions;
import futures.Propagation;
import processing.SettableFuture;
import processing.SurfaceOutput;
import coroutines.JobHandle;
import coroutines.Launcher;
import pipe.Fetcher;
import pipe.FetchTask;
import handlers.CaptureNode;
import handlers.KeyEventHandler;
import pipe.ImageReaderTask;
import checks.Guards;
import metadata.CameraCaptureMetadata;
import core.FocusState;
import core.AfState;
import core.AeState;
import core.AwbState;
import surface.SurfaceCallback;
import listeners.SurfaceListener;
import scanner.ErrorSink;
import scanner.Receiver;
import scanner.Forwarder;
import scanner.CameraController;
import scanner.CameraSession;
import scanner.ZoomException;
import binding.CameraControl;
import binding.VoidMapper;
import core.CaptureControl;
import core.ZoomSetter;
import results.Result;
import collections.Empty;

public final class DispatchCallback implements completion.CompleterResolver, ResultCallback, ImageListener, RequestForwarder, ValueReceiver, Dispatcher, CallHandler, ValueListener, CompleteListener, FailureListener, ImageSubmitter, ZoomSuggestionOptions.ZoomCallback {
    /**
     * Created once and shared by every instance; its single thread runs every surface listener
     * passed to provide, one after another.
     */
    private static final Executor SURFACE_EXECUTOR = Executors.newSingleThreadExecutor();
    // Selects which callback behaviour this instance provides.
    public final int type;
    /**
     * The only state an instance carries besides type; its class must match whatever the type's
     * branches cast it to.
     */
    public final Object target;

    /**
     * Stores the pair unchecked, so a mismatched target is only detected when a callback first
     * casts it.
     */
    public DispatchCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Sets deinitCompleter under the repository lock, so any code reading it under the same lock
     * sees the new completer.
     */
    private final Object attachDeinitCompleter(completion.Completer completer) {
        CameraRepo cameraRepo = (CameraRepo) this.target;
        synchronized (cameraRepo.lock) {
            cameraRepo.deinitCompleter = completer;
        }
        return "CameraRepository-deinit";
    }

    @Override
    public final Object attachCompleter(completion.Completer completer) {
        // Types 0, 5, 7, 8, 9 and 13 each bind the completer to their own target, and every other
        // type launches a fetch; each branch returns a fixed descriptive string.
        switch (this.type) {
            case 0:
                ShutdownContext context = (ShutdownContext) this.target;
                context.scheduler.flush();
                if (context.state.isPresent()) {
                    TrackerState trackerState = (TrackerState) context.state.getValue();
                    synchronized (trackerState.lock) {
                        // Disables the sensor, clears pending entries and resets lastIndex to -1
                        // in one locked block, so no thread holding the lock sees a partly reset
                        // tracker.
                        trackerState.sensor.disable();
                        trackerState.pending.clear();
                        trackerState.lastIndex = -1;
                    }
                }
                // The completer is not resolved here: ShutdownStep receives it and is queued on
                // context.executor to run once the provider's current future completes.
                Future current = context.provider.current();
                ShutdownStep step = new ShutdownStep(2, context, completer);
                current.addListener(context.executor, step);
                return "CameraX shutdownInternal";
            case 5:
                return attachDeinitCompleter(completer);
            case 7:
                // Links the target future to the completer with cancellation propagation turned
                // off, in the caller's current scope.
                Propagation.setCancellationPropagating(false, (Future) this.target, completer, Scopes.current());
                return "nonCancellationPropagating[" + this.target + "]";
            case 8:
                ((SettableFuture) this.target).result = completer;
                return "SettableFuture hashCode: " + ((SettableFuture) this.target).hashCode();
            case 9:
                ((SurfaceOutput) this.target).closeFuture = completer;
                return "SurfaceOutputImpl close future complete";
            case 13:
                JobHandle jobHandle = (JobHandle) this.target;
                Delegate delegate = new Delegate(8, completer);
                jobHandle.attach(delegate);
                return "Job.asListenableFuture";
            default:
                Fetcher fetcher = (Fetcher) this.target;
                // Runs a FetchTask that holds the completer inside the fetcher's own scope.
                Launcher.launch(fetcher.scope, null, new FetchTask(fetcher, completer, null), 3);
                return "FetchData for PipeCameraPresence0";
        }
    }

    @Override
    public final void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        ImageProxy image;
        // Type 2 counts the image and forwards it to a session repository, type 4 discards stray
        // images for a capture node, and any other type feeds an ImageReaderTask's queue of
        // converged images.
        if (this.type != 2) {
            if (this.type != 4) {
                ImageReaderTask task = (ImageReaderTask) this.target;
                Guards.checkParam(imageReaderProxy, "reader");
                try {
                    image = imageReaderProxy.acquireLatestImage();
                    if (image != null) {
                        CaptureNode captureNode = task.captureNode;
                        Guards.checkNotNull(captureNode);
                        ImageMetadata metadata = image.metadata();
                        ImageProxy evicted = null;
                        FocusState focusState = metadata instanceof CameraCaptureMetadata ? ((CameraCaptureMetadata) metadata).state : null;
                        // An image is kept only when its metadata has a focus state with AF locked
                        // or passively focused and both AE and AWB converged; for example
                        // PASSIVE_FOCUSED with AE converged but AWB still searching is closed at
                        // once, as is an image without capture metadata.
                        if (focusState == null || (focusState.afState() != AfState.LOCKED_FOCUSED && focusState.afState() != AfState.PASSIVE_FOCUSED
                                || (focusState.aeState() != AeState.CONVERGED || focusState.awbState() != AwbState.CONVERGED))) {
                            Guards.checkNotNull(captureNode.sink);
                            image.close();
                        } else {
                            // Keeps at most three converged images, newest first.
                            synchronized (captureNode.lock) {
                                // With three images already queued the oldest is removed first, so
                                // a fourth arrival leaves the three newest, newest at the front.
                                if (captureNode.queue.size() >= 3) {
                                    evicted = captureNode.evictOldest();
                                }
                                captureNode.queue.addFirst(image);
                            }
                            // The evicted image is closed only after the lock is released, so
                            // closing it never holds captureNode.lock.
                            if (captureNode.sink != null && evicted != null) {
                                evicted.close();
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    // A failed acquire drops only this frame and is logged when error logging is
                    // on; later frames are still handled.
                    if (Logger.isErrorEnabled()) {
                        Log.e("CXCP", "Failed to acquire latest image");
                    }
                }
            } else {
                // Images acquired on this path are never queued: each one is logged and closed,
                // and an acquire failure simply returns.
                Guards.checkNotNull((CaptureNode) this.target);
                try {
                    image = imageReaderProxy.acquireLatestImage();
                    Logger.debug("CaptureNode", "OnImageAvailableListener: mCurrentRequest ID = null, image.isNull = " + (image == null));
                    if (image != null) {
                        Assertions.check();
                        Logger.warn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + image);
                        image.close();
                    }
                } catch (IllegalStateException unused) {
                    return;
                }
            }
        } else {
            // The count is raised under the repository lock before handleImage runs, so
            // handleImage already sees the incremented value.
            synchronized (((SessionRepo) this.target).lock) {
                ((SessionRepo) this.target).acquiredCount++;
            }
            ((SessionRepo) this.target).handleImage(imageReaderProxy);
        }
    }

    @Override
    public final Future apply(Object value) {
        // The Delegate's result is cast to Future, so any other result type throws
        // ClassCastException.
        return (Future) ((Delegate) this.target).handle(value);
    }

    @Override
    public final void dispatchValue(Object value) {
        // Type 18 forwards to a Receiver; every other type treats the target as a Delegate and
        // ignores its return value.
        switch (this.type) {
            case 18:
                ((Receiver) this.target).dispatch(value);
                return;
            default:
                ((Delegate) this.target).handle(value);
                return;
        }
    }

    @Override
    public final void forwardRequest(FrameRequest frameRequest) {
        ((Forwarder) this.target).forward(frameRequest);
    }

    @Override
    public final void onSurfaceRequested(SurfaceRequest surfaceRequest) {
        Guards.checkParam(surfaceRequest, "request");
        SurfaceCallback callback = new SurfaceCallback(6, surfaceRequest);
        SurfaceProducer producer = (SurfaceProducer) this.target;
        // The callback is registered and the size set before getSurface, so the surface handed
        // back is sized to the request's resolution.
        producer.setCallback(callback);
        Size size = surfaceRequest.size;
        producer.setSize(size.getWidth(), size.getHeight());
        Surface surface = producer.getSurface();
        // A null surface fails here rather than being provided to the request.
        Guards.checkResult(surface, "getSurface(...)");
        // All requests share one single-thread executor for the surface listener.
        surfaceRequest.provide(surface, SURFACE_EXECUTOR, new SurfaceListener(3, surface));
    }

    @Override
    public final void onKeyEventResult(Object message) {
        // Defaults to unhandled: a null message, a missing handled key or any JSON error passes
        // false on. The target is another DispatchCallback whose own target is the KeyEventHandler
        // receiving the flag.
        boolean handled = false;
        if (message != null) {
            try {
                JSONObject json = (JSONObject) message;
                if (json.getBoolean("handled")) {
                    handled = true;
                }
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventHandler) ((DispatchCallback) this.target).target).handleResult(handled);
    }

    @Override
    public final void onComplete(Task task) {
        // The task's outcome is never inspected; only the null check runs before the scanner is
        // closed.
        Guards.checkParam(task, "it");
        ((BarcodeScanner) this.target).close();
    }

    @Override
    public final void onFailure(Exception exc) {
        // Falls back to toString when there is no localized message, so the sink always receives a
        // non-null string.
        String message = exc.getLocalizedMessage();
        if (message == null) {
            message = exc.toString();
        }
        ((ErrorSink) this.target).report(message);
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, Reply reply) {
        Guards.checkParam(methodCall, "call");
        String method = methodCall.method;
        // A null method name skips the switch and gets notImplemented.
        if (method != null) {
            final MainActivity mainActivity = (MainActivity) this.target;
            // Switches on the string hash, and each case confirms the name with equals, so a
            // colliding name breaks out and ends at notImplemented like any unknown method.
            switch (method.hashCode()) {
                case -1985316707:
                    if (method.equals("checkWidgetDismissed")) {
                        final SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("raia_monitor", Context.MODE_PRIVATE);
                        // The stored flag is cleared once read as true, so one dismissal is
                        // reported true a single time and later calls return false until it is set
                        // again.
                        final boolean dismissed = sharedPreferences.getBoolean("widget_dismissed", false);
                        if (dismissed) {
                            sharedPreferences.edit().putBoolean("widget_dismissed", false).apply();
                        }
                        ((Result) reply).success(Boolean.valueOf(dismissed));
                        return;
                    }
                    break;
                case -1588355216:
                    if (method.equals("requestOverlayPermission")) {
                        // Opens the system overlay-permission screen for this package and replies
                        // true at once; that reply does not mean permission was granted.
                        final Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
                        mainActivity.startActivity(intent);
                        ((Result) reply).success(Boolean.TRUE);
                        return;
                    }
                    break;
                case 1614073367:
                    if (method.equals("checkOverlayPermission")) {
                        ((Result) reply).success(Boolean.valueOf(Settings.canDrawOverlays(mainActivity)));
                        return;
                    }
                    break;
                case -48453896:
                    if (method.equals("stopMonitor")) {
                        mainActivity.stopService(new Intent(mainActivity, FloatingWidgetService.class));
                        ((Result) reply).success(Boolean.TRUE);
                        return;
                    }
                    break;
                case 71770899:
                    if (method.equals("updateFloatingWidget")) {
                        // A missing stats argument becomes an empty map, so the broadcast still
                        // carries an empty bundle; each key and value is cast to String, and a
                        // non-string entry throws ClassCastException.
                        Map<?, ?> map = (Map<?, ?>) methodCall.argument("stats");
                        if (map == null) {
                            map = Empty.MAP;
                        }
                        final Intent intent = new Intent("com.lprojectsmg.wifizone.UPDATE_STATS");
                        final Bundle bundle = new Bundle();
                        for (Map.Entry<?, ?> entry : map.entrySet()) {
                            bundle.putString((String) entry.getKey(), (String) entry.getValue());
                        }
                        intent.putExtra("stats", bundle);
                        mainActivity.sendBroadcast(intent);
                        ((Result) reply).success(Boolean.TRUE);
                        return;
                    }
                    break;
                case 1101872792:
                    if (method.equals("startMonitor")) {
                        // A missing overlay argument counts as false.
                        final Boolean overlay = (Boolean) methodCall.argument("overlay");
                        boolean showOverlay = false;
                        if (overlay != null) {
                            showOverlay = overlay.booleanValue();
                        }
                        final Intent intent = new Intent(mainActivity, FloatingWidgetService.class).putExtra("showOverlay", showOverlay);
                        Guards.checkResult(intent, "putExtra(...)");
                        // From API 26 the service starts in the foreground. Below that,
                        // startService is called directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mainActivity.startForegroundService(intent);
                        } else {
                            mainActivity.startService(intent);
                        }
                        ((Result) reply).success(Boolean.TRUE);
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
        ((Result) reply).notImplemented();
    }

    @Override
    public final boolean setZoom(float ratio) {
        CameraController controller = (CameraController) this.target;
        try {
            CameraSession camera = controller.session;
            Guards.checkNotNull(camera);
            CameraControl cameraControl = camera.cameraControl;
            // With no camera control the method returns false; with control but no capture control
            // it returns true without changing the zoom.
            if (cameraControl == null) {
                throw new ZoomException();
            }
            CaptureControl captureControl = cameraControl.getCaptureControl();
            if (captureControl != null) {
                ((ZoomSetter) captureControl).setZoomRatio(ratio);
            }
            return true;
        } catch (ZoomException unused) {
            return false;
        }
    }

    /**
     * Builds a type 17 instance whose target is the producer that onSurfaceRequested sizes and
     * takes its surface from.
     */
    public DispatchCallback(CameraSession camera, SurfaceProducer surfaceProducer) {
        this.type = 17;
        this.target = surfaceProducer;
    }

    @Override
    public final Object applyVoid(Object value) {
        // Only null can be cast to Void, so the mapper must return null or the cast throws.
        return (Void) ((VoidMapper) this.target).map(value);
    }
}
