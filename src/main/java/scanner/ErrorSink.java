/*
 * Receives an error message string to report.
 */
package scanner;

public interface ErrorSink {
    void report(String message);
}
