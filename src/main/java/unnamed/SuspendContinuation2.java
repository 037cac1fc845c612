/*
 * Suspension frame for EngagedClickTracker.awaitEngagedClick. Its public fields are slots the
 * suspended call can fill between resumptions. On resume it stores the result and calls
 * awaitEngagedClick again with itself.
 */
package unnamed;

import android.graphics.Bitmap;

public final class SuspendContinuation2 extends Continuation2 {
    public int stepIndex;
    public EngagedClickTracker source;
    public int count;
    public final EngagedClickTracker owner;
    public Bitmap bitmap;
    public Object buffer;
    public Object context;
    public Object input;
    public Listener frame;
    public double scaleX;
    public double scaleY;
    public int state;
    public long timestampUs;
    public Object result;

    public SuspendContinuation2(EngagedClickTracker owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state and keeps the lower bits. null, null and 0L are passed
        // instead of real arguments.
        this.state |= Integer.MIN_VALUE;
        return this.owner.awaitEngagedClick(null, null, 0L, this);
    }
}
