/*
 * Continuation frame for a suspended SourceFlow.collect call, keeping the emitter and collector
 * state between suspensions. On resume it stores the result, sets the sign bit of label, and calls
 * collect again with a null collector and this frame.
 */
package unnamed;

public final class CollectContinuation extends BaseContinuation {
        public Object result;
        public int label;
        public final SourceFlow owner;
        public Emitter emitter;
        public Object collectorState;
        public CollectContinuation(SourceFlow owner, Completion cont) {
            super(cont);
            this.owner = owner;
        }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
