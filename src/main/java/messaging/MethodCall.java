/*
 * Names a method and carries its arguments; argument looks a key up in the map and gives null when
 * the key is absent.
 */
package messaging;

import java.util.Map;

public final class MethodCall {
    public final String method;
    private final Map<String, Object> arguments;

    public MethodCall(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public final Object argument(String key) {
        return this.arguments.get(key);
    }
}
