/*
 * Marker for where queued capture frames go; it declares no methods.
 */
package sinks;

public interface ImageSink {
}
