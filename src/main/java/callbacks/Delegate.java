/*
 * Pairs a type code with a target. handle casts the target to Completer, sets it with the value
 * and returns it, so a target of any other type throws ClassCastException.
 */
package callbacks;

import completion.Completer;

public final class Delegate {
    public final int type;
    public final Object target;

    public Delegate(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public final Object handle(Object value) {
        final Completer completer = (Completer) this.target;
        completer.set(value);
        return completer;
    }
}
