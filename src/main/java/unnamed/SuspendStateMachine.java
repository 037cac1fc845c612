/*
 * Continuation that resumes its owner SuspendingFunction. invokeSuspend stores the result, sets
 * the sign bit of label and calls the owner again with itself. The suspend marker is passed
 * through, and any other value is wrapped in a ResultHolder.
 */
package unnamed;

public final class SuspendStateMachine extends ContinuationImpl {
    public final SuspendingFunction owner;
    public int label;
    public Object result;

    public SuspendStateMachine(SuspendingFunction owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object invoke = this.owner.invoke(null, this);
        if (invoke == CoroutineIntrinsics.COROUTINE_SUSPENDED) {
            return invoke;
        }
        return new ResultHolder(invoke);
    }
}
