/*
 * Null checks that throw NullPointerException, with the parameter name or the expression as the
 * message where one is given. checkResult runs the same check as checkParam.
 */
package checks;

public final class Guards {

    public static void checkParam(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static void checkResult(Object value, String expression) {
        checkParam(value, expression);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
