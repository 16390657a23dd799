/*
 * Handles one method call and answers through the given reply.
 */
package messaging;

public interface CallHandler {
    void onMethodCall(MethodCall methodCall, Reply reply);
}
