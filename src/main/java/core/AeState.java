/*
 * Exposure states in frame metadata; the reader test closes SEARCHING frames.
 */
package core;

public enum AeState {
    SEARCHING, CONVERGED
}
