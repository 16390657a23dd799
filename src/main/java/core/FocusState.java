/*
 * Immutable triple of focus, exposure and white-balance states read from a frame.
 */
package core;

public record FocusState(AfState afState, AeState aeState, AwbState awbState) {
}
