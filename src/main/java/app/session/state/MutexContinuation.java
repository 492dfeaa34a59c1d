/*
 * Continuation object for a suspending call made through parent, with mutable fields for that
 * call's state and the value it is resumed with.
 */
package app.session.state;

import java.util.Iterator;
import java.util.Map;

public final class MutexContinuation extends z5.c_2 {
    public Y5.a_2 key;
    public d_2 owner;
    public Map map;
    public Iterator iterator;
    public Map lockedMap;
    public Object receiver;
    public Object result;
    public int label;
    public final c_2 parent;

    public MutexContinuation(c_2 safeContinuation, x5.d_2 completion) {
        super(completion);
        this.parent = safeContinuation;
    }

    @Override
    public final Object o(Object it) {
        // Stores the resumed value, flags the resumption and re-enters the suspending call.
        this.result = it;
        // OR-ing in the sign bit keeps the lower bits of label intact while marking the re-entry.
        this.label |= Integer.MIN_VALUE;
        return this.parent.b(this);
    }
}
