/*
 * Checked exception with no message or fields of its own.
 */
package scanner;

public final class ZoomException extends Exception {
}
