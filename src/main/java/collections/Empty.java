/*
 * Shared immutable empty map; any attempt to put into it throws UnsupportedOperationException.
 */
package collections;

import java.util.Collections;
import java.util.Map;

public final class Empty {
    public static final Map<Object, Object> MAP = Collections.emptyMap();
}
