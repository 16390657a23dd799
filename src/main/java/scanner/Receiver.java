/*
 * Accepts one dispatched value at a time.
 */
package scanner;

public interface Receiver {
    void dispatch(Object value);
}
