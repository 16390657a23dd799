/*
 * Passes a FrameRequest on to whatever receives frame requests.
 */
package messaging;

import app.overlay.bridge.FrameRequest;

public interface RequestForwarder {
    void forwardRequest(FrameRequest frameRequest);
}
