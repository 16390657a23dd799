/*
 * Passes a FrameRequest on to its destination.
 */
package scanner;

import app.overlay.bridge.FrameRequest;

public interface Forwarder {
    void forward(FrameRequest frameRequest);
}
