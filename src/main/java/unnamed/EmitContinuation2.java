/*
 * The suspension frame for ValueCollector.emit: on resume it stores the result and re-enters emit
 * with itself as the continuation.
 */
package unnamed;

public final class EmitContinuation2 extends Continuation2 {
    public int continuationState;
    public final ValueCollector flow;
    public Object result;

    public EmitContinuation2(ValueCollector collector, Continuation continuation) {
        super(continuation);
        this.flow = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of continuationState and keeps the lower bits, before emit is
        // re-entered with a null value.
        this.continuationState |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
