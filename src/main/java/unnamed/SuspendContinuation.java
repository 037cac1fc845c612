/*
 * Continuation that stores the value it resumes with, flags labelState, and re-enters
 * owner.process with null arguments and itself. The stateMachine, parentRef and bitmap fields hold
 * state between calls.
 */
package unnamed;

import android.graphics.Bitmap;

public final class SuspendContinuation extends BaseContinuation {
    public final BitmapProcessor owner;

    public Object result;
    public int labelState;
    public ContinuationState stateMachine;
    public Object parentRef;
    public Bitmap bitmap;

    public SuspendContinuation(BitmapProcessor owner, BaseContinuation parent) {
        super(parent);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object objectArg) {
        this.result = objectArg;
        // Setting the sign bit flags this call to process as a resumption.
        this.labelState |= Integer.MIN_VALUE;
        return this.owner.process(null, null, this);
    }
}
