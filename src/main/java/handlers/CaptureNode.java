/*
 * A frame queue with a lock and a sink. The newest frames sit at the head, so evictOldest takes
 * from the tail and gives null when the queue is empty.
 */
package handlers;

import app.overlay.bridge.ImageProxy;

import java.util.ArrayDeque;

import sinks.ImageSink;

/**
 * Holds the images taken for capture, newest first.
 */
public final class CaptureNode {
    public final Object lock = new Object();
    public final ArrayDeque<ImageProxy> queue = new ArrayDeque<>();
    public ImageSink sink;

    public final ImageProxy evictOldest() {
        return this.queue.pollLast();
    }
}
