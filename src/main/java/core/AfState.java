/*
 * Focus states; the reader test keeps passive and locked frames and closes INACTIVE ones.
 */
package core;

public enum AfState {
    INACTIVE, PASSIVE_FOCUSED, LOCKED_FOCUSED
}
