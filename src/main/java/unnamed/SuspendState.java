/*
 * Suspend-call frame carrying a listener and an owner; invokeSuspend stores the resumed value,
 * sets the sign bit of label and re-enters SuspendOps.invoke with itself.
 */
package unnamed;

public final class SuspendState extends Continuation2 {
    public int label;
    public Listener state;
    public SuspendOwner owner;
    public Object result;

    public SuspendState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SuspendOps.invoke(null, this);
    }
}
