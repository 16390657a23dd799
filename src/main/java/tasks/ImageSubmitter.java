/*
 * Applies an operation to a value and returns an object.
 */
package tasks;

public interface ImageSubmitter {
    Object applyVoid(Object value);
}
