/*
 * Holds the state of a suspended collectChannel call; invokeSuspend stores the resumed result,
 * sets the top bit of coroutineState, and re-enters collectChannel with this object.
 */
package unnamed;

public final class ResumeContinuation2 extends Continuation2 {
  public ChannelSender request;
  public ChannelCursor resource;
  public FlowSink handler;
  public Object result;
  public boolean isFirstCall;
  public int coroutineState;

  public ResumeContinuation2(CoroutineContinuation continuation) {
    super(continuation);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    coroutineState |= 0x80000000;
    return ChannelFlows.collectChannel(null, null, false, this);
  }
}
