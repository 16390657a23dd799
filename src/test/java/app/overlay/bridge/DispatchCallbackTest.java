/*
 * Tests DispatchCallback, whose integer type code and target object choose what each of its
 * interface methods does. Fakes append what they receive, such as closed frames, flags and
 * forwarded values, to seen, and each test compares that list or the holders' fields.
 * Scopes.current() runs executor work inline, so every effect has happened by the time the
 * assertions run.
 */
package app.overlay.bridge;

import static org.junit.Assert.*;

import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Surface;
import binding.VoidMapper;
import callbacks.Delegate;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import completion.Completer;
import core.AeState;
import core.AfState;
import core.AwbState;
import core.CameraRepo;
import core.CaptureControl;
import core.FocusState;
import core.ZoomSetter;
import coroutines.JobHandle;
import handlers.CaptureNode;
import handlers.KeyEventHandler;
import io.flutter.view.TextureRegistry.SurfaceProducer;
import java.util.ArrayList;
import java.util.List;
import listenable.Future;
import metadata.CameraCaptureMetadata;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pipe.Fetcher;
import pipe.ImageReaderTask;
import processing.SettableFuture;
import processing.SurfaceOutput;
import scanner.CameraController;
import scanner.CameraSession;
import scanner.ErrorSink;
import scanner.Forwarder;
import scanner.Receiver;
import sinks.ImageSink;
import tasks.Task;
import util.Scopes;

@RunWith(RobolectricTestRunner.class)
public class DispatchCallbackTest {
    /**
     * Shared log in call order; assertions compare whole lists, so both order and count matter.
     */
    private final List<Object> seen = new ArrayList<>();

    /** A frame whose close is recorded in seen. */
    final class Image implements ImageProxy {
        final ImageMetadata metadata;

        /**
         * White balance is always CONVERGED; the no-argument form gives a locked, converged frame,
         * the kind the reader queues.
         */
        Image(AfState af, AeState ae) {
            this.metadata = new CameraCaptureMetadata(new FocusState(af, ae, AwbState.CONVERGED));
        }

        Image() {
            this(AfState.LOCKED_FOCUSED, AeState.CONVERGED);
        }

        public ImageMetadata metadata() {
            return this.metadata;
        }

        /**
         * Closing only logs the frame, so tests can see which frames were released and in what
         * order.
         */
        public void close() {
            DispatchCallbackTest.this.seen.add(this);
        }
    }

    @Test
    public void shutdownResetsTrackerThenCompletesAfterProvider() {
        TrackerState tracker = new TrackerState(() -> this.seen.add("disabled"));
        tracker.pending.add("frame");
        Future state = new Future();
        state.set(tracker);
        Future current = new Future();
        Completer completer = new Completer();
        // The provider hands out current, which stays unset until the end; the direct executor
        // runs listeners inline.
        ShutdownContext context = new ShutdownContext(() -> this.seen.add("flushed"), state, () -> current, Scopes.current());
        // Type 0 with a ShutdownContext flushes, then disables and resets the tracker held in
        // state, and returns its tag.
        assertEquals("CameraX shutdownInternal", new DispatchCallback(0, context).attachCompleter(completer));
        assertEquals(List.of("flushed", "disabled"), this.seen);
        assertTrue(tracker.pending.isEmpty());
        assertEquals(-1, tracker.lastIndex);
        // The completer stays unset until the provider's future is set, so completion waits on
        // that future.
        assertFalse(completer.isPresent());
        current.set("done");
        assertTrue(completer.isPresent());
    }

    @Test
    public void attachCompleterStoresCompleter() {
        Completer completer = new Completer();
        CameraRepo repo = new CameraRepo();
        // Types 5, 8 and 9 only store the completer in the holder's field; type 5 also returns its
        // tag.
        assertEquals("CameraRepository-deinit", new DispatchCallback(5, repo).attachCompleter(completer));
        SettableFuture settable = new SettableFuture();
        new DispatchCallback(8, settable).attachCompleter(completer);
        SurfaceOutput output = new SurfaceOutput();
        new DispatchCallback(9, output).attachCompleter(completer);
        assertSame(completer, repo.deinitCompleter);
        assertSame(completer, settable.result);
        assertSame(completer, output.closeFuture);
    }

    @Test
    public void attachCompleterSetsCompleterWithResult() {
        Future future = new Future();
        Completer propagated = new Completer();
        // Type 7 ties the completer to the future, so setting the future later fills it with
        // "value".
        new DispatchCallback(7, future).attachCompleter(propagated);
        future.set("value");
        Completer fromJob = new Completer();
        // Type 13 hands the job a Delegate, which lands in seen; calling its handle, as the job
        // would, sets fromJob.
        new DispatchCallback(13, (JobHandle) this.seen::add).attachCompleter(fromJob);
        ((Delegate) this.seen.get(0)).handle("job");
        Completer fetched = new Completer();
        new DispatchCallback(3, new Fetcher(Scopes.current(), () -> "fetched")).attachCompleter(fetched);
        assertEquals(List.of("value", "job", "fetched"), List.of(propagated.getValue(), fromJob.getValue(), fetched.getValue()));
    }

    @Test
    public void imagesGoToSessionRepoOrAreDiscarded() {
        SessionRepo repo = new SessionRepo();
        Image first = new Image();
        Image second = new Image();
        // Type 2 counts each acquire and stores the image in the repo, which closes first when
        // second replaces it.
        new DispatchCallback(2, repo).onImageAvailable(() -> first);
        new DispatchCallback(2, repo).onImageAvailable(() -> second);
        assertEquals(2, repo.acquiredCount);
        assertSame(second, repo.image);
        Image stray = new Image();
        // Type 4 with a bare CaptureNode closes the image instead of queuing it.
        new DispatchCallback(4, new CaptureNode()).onImageAvailable(() -> stray);
        assertEquals(List.of(first, stray), this.seen);
    }

    @Test
    public void readerTaskQueuesThreeConvergedFramesAndClosesOthers() {
        CaptureNode node = new CaptureNode();
        node.sink = new ImageSink() { };
        DispatchCallback callback = new DispatchCallback(6, new ImageReaderTask(node));
        Image oldest = new Image();
        Image passive = new Image(AfState.PASSIVE_FOCUSED, AeState.CONVERGED);
        Image second = new Image();
        Image newest = new Image();
        Image searching = new Image(AfState.LOCKED_FOCUSED, AeState.SEARCHING);
        Image inactive = new Image(AfState.INACTIVE, AeState.CONVERGED);
        // A frame is kept when exposure has converged and focus is passive or locked, and at most
        // three are kept, newest first. In this order oldest, passive, second and newest qualify,
        // so oldest is evicted and closed when newest arrives; searching and inactive are closed
        // as they arrive.
        for (Image image : new Image[] {oldest, passive, second, newest, searching, inactive}) {
            callback.onImageAvailable(() -> image);
        }
        // An acquire that throws is absorbed by the callback and leaves the queue as it was.
        callback.onImageAvailable(() -> {
            throw new IllegalStateException();
        });
        assertEquals(List.of(newest, second, passive), new ArrayList<>(node.queue));
        assertEquals(List.of(oldest, searching, inactive), this.seen);
    }

    @Test
    public void forwardsToTargets() {
        Completer completer = new Completer();
        // apply on a Delegate target sets its completer and returns that completer.
        assertSame(completer, new DispatchCallback(0, new Delegate(8, completer)).apply("applied"));
        Completer dispatched = new Completer();
        new DispatchCallback(3, new Delegate(8, dispatched)).dispatchValue("dispatched");
        // dispatchValue goes to a Delegate's completer or, for a Receiver, straight to dispatch.
        new DispatchCallback(18, (Receiver) this.seen::add).dispatchValue("received");
        FrameRequest request = new FrameRequest();
        new DispatchCallback(0, (Forwarder) this.seen::add).forwardRequest(request);
        // applyVoid hands the value to the mapper and answers null.
        assertNull(new DispatchCallback(0, (VoidMapper) value -> this.seen.add(value) ? null : null).applyVoid("mapped"));
        new DispatchCallback(0, (BarcodeScanner) () -> this.seen.add("closed")).onComplete(new Task() { });
        DispatchCallback failures = new DispatchCallback(0, (ErrorSink) this.seen::add);
        // onFailure reports the message, or toString when the message is null, which for this
        // exception is its class name.
        failures.onFailure(new Exception("no barcode"));
        failures.onFailure(new IllegalStateException());
        assertEquals(List.of("applied", "dispatched"), List.of(completer.getValue(), dispatched.getValue()));
        assertEquals(List.of("received", request, "mapped", "closed", "no barcode", "java.lang.IllegalStateException"), this.seen);
    }

    @Test
    public void keyEventIsHandledOnlyWhenJsonSaysSo() throws Exception {
        // The outer callback answers onKeyEventResult and passes the decision on to the inner
        // one's handler.
        DispatchCallback callback = new DispatchCallback(0, new DispatchCallback(0, (KeyEventHandler) this.seen::add));
        callback.onKeyEventResult(new JSONObject("{\"handled\":true}"));
        // A null message and an object without "handled" both count as not handled.
        callback.onKeyEventResult(null);
        callback.onKeyEventResult(new JSONObject("{}"));
        assertEquals(List.of(true, false, false), this.seen);
    }

    @Test
    public void setZoomNeedsCameraControlAndAppliesRatioWhenCaptureControlExists() {
        CameraController controller = new CameraController();
        controller.session = new CameraSession();
        DispatchCallback callback = new DispatchCallback(0, controller);
        // With no camera control, setZoom returns false.
        assertFalse(callback.setZoom(2f));
        // A control whose capture control is null still returns true but applies nothing.
        controller.session.cameraControl = () -> null;
        assertTrue(callback.setZoom(2f));
        // The intersection cast makes one lambda both a CaptureControl and a ZoomSetter, so ratio
        // 3 reaches seen.
        controller.session.cameraControl = () -> (CaptureControl & ZoomSetter) this.seen::add;
        assertTrue(callback.setZoom(3f));
        assertEquals(List.of(3f), this.seen);
    }

    @Test
    public void surfaceRequestGetsProducerSurfaceSizedToRequest() {
        Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceRequest request = new SurfaceRequest(new Size(640, 480));
        // The two-argument form takes the session and a producer whose setters log to seen.
        new DispatchCallback(new CameraSession(), new SurfaceProducer() {
            public void setCallback(Callback callback) {
                DispatchCallbackTest.this.seen.add("callback");
            }

            public void setSize(int width, int height) {
                DispatchCallbackTest.this.seen.add(width + "x" + height);
            }

            public Surface getSurface() {
                return surface;
            }
        }).onSurfaceRequested(request);
        // The callback is set before the size, and the size copies the request's 640 by 480.
        assertEquals(List.of("callback", "640x480"), this.seen);
        assertSame(surface, request.surface);
        surface.release();
    }
}
