/*
 * A Future completed by hand; adds nothing to Future.
 */
package completion;

import listenable.Future;

public class Completer extends Future {
}
