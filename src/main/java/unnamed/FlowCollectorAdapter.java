/*
 * Exposes a SourceFlow through CollectableFlow, forwarding each collect call with the same sink
 * and continuation to the wrapped flow.
 */
package unnamed;

public final class FlowCollectorAdapter implements ReadOnlyFlow, CollectableFlow {
    public final SourceFlow flow;

    public FlowCollectorAdapter(SourceFlow sourceFlow) {
        this.flow = sourceFlow;
    }

    // Always reports suspension, whatever the source returned.
    @Override // unnamed.CollectableFlow
    public final Object collect(FlowSink sink, Continuation continuation) {
        this.flow.collect(sink, continuation);
        return CoroutineMarkers.COROUTINE_SUSPENDED;
    }
}
