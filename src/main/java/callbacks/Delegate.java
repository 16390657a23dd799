package callbacks;

import completion.Completer;

public final class Delegate {
    public final int type;
    public final Object target;

    public Delegate(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    public final Object handle(Object obj) {
        final Completer completer = (Completer) this.target;
        completer.set(obj);
        return completer;
    }
}
