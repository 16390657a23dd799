/*
 * Receives one value at a time to pass onward.
 */
package dispatch;

public interface Dispatcher {
    void dispatchValue(Object value);
}
