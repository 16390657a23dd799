/*
 * White-balance states carried in FocusState; the tests always use CONVERGED.
 */
package core;

public enum AwbState {
    SEARCHING, CONVERGED
}
