/*
 * Suspend-call frame for its owner: invokeSuspend stores the resumed value, sets the sign bit of
 * label while keeping its low bits, and calls the owner's resume with itself.
 */
package unnamed;

public final class ContinuationWrapper extends Continuation2 {
    public int label;
    public final ContinuationOwner owner;
    public Object result;

    public ContinuationWrapper(ContinuationOwner continuationOwner, Continuation2 continuation) {
        super(continuation);
        this.owner = continuationOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(null, this);
    }
}
