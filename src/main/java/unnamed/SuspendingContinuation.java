/*
 * Resumes a suspended call on owner: invokeSuspend stores the incoming value, marks the call as a
 * resumption and runs owner.run again with this continuation.
 */
package unnamed;

public final class SuspendingContinuation extends Continuation2 {
	   public final SuspendTarget owner;
	public SuspendingContinuation(SuspendTarget owner, Continuation2 completion) {
		super(completion);
	      this.owner = owner;
	   }
	   public Object result;
	   public int suspendingResumeCount;
	   @Override
	   public final Object invokeSuspend(Object value) {
		      this.result = value;
			  // the high bit marks this call as a resumption
			  this.suspendingResumeCount |= 0x80000000;
			  
		      Object outcome = this.owner.run(null, null, this);
		      // The suspension marker passes through unchanged; any other outcome is wrapped in a
		      // BoxedResult.
		      return outcome == CoroutineState.COROUTINE_SUSPENDED ? outcome : new BoxedResult(outcome);
		   }
}
