/*
 * Continuation for a suspended emit: on resumption it stores the result, sets the high bit of
 * label and calls emit on the stored flow again, passing itself.
 */
package unnamed;

public final class FlowCollectContinuation extends Continuation2 {
    public ValueCollector collector;
    public final ValueCollector flow;
    public int label;
    public Object result;

    public FlowCollectContinuation(ValueCollector flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}
