/*
 * A reply that carries either a success value or a not-implemented answer.
 */
package results;

import messaging.Reply;

public interface Result extends Reply {
    void success(Object result);

    void notImplemented();
}
