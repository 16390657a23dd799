/*
 * Maps a value to the Future of the next result.
 */
package futures;

import listenable.Future;

public interface ValueReceiver {
    Future apply(Object value);
}
