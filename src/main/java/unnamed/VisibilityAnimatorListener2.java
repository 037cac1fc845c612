/*
 * Updates the owner's animation state when its show/hide animator ends, and ignores an end that
 * follows a cancel.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class VisibilityAnimatorListener2 extends AnimatorListenerAdapter {
    public final ScrollbarController owner;
    public boolean wasCancelled = false;

    public VisibilityAnimatorListener2(ScrollbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.wasCancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animation still reports its end. That end is skipped, and the flag is reset
        // for the next run.
        if (this.wasCancelled) {
            this.wasCancelled = false;
        } else if (((Float) this.owner.showHideAnimator.getAnimatedValue()).floatValue() == 0.0f) {
            this.owner.animationState = 0;
            this.owner.setState(0);
        } else {
            this.owner.animationState = 2;
            this.owner.hostView.invalidate();
        }
    }
}
