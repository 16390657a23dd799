/*
 * Single-method mapping from one object to another, usable as a lambda.
 */
package binding;

public interface VoidMapper {
    Object map(Object value);
}
