package handlers;

import app.overlay.bridge.ImageProxy;

import java.util.ArrayDeque;

/**
 * Holds the images taken for capture, newest first.
 */
public final class CaptureNode {
    public final Object lock = new Object();
    public final ArrayDeque<ImageProxy> queue = new ArrayDeque<>();
    public Object sink;

    public final Object evictOldest() {
        return this.queue.pollLast();
    }
}
