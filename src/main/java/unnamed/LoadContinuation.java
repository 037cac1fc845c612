/*
 * Resumption record for LoadOperations.load. On invokeSuspend it stores the incoming result, sets
 * the top bit of label and calls load again with 0, null and itself.
 */
package unnamed;

public final class LoadContinuation extends SuspendLambda
{
	public PendingLoad pending;
	public Object result;
	public int label;
	public LoadContinuation(Completion completion)
	{
		super(completion);
	}
	@Override
	public final Object invokeSuspend(Object result)
	{
		this.result = result;
		label = (label | -2147483648);
		return LoadOperations.load(0L, null, this);
	}
}
