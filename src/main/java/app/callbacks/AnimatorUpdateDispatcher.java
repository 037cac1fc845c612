/*
 * Animator update listener that forwards each frame's ValueAnimator, with the s7 and View captured
 * at construction, to N0_2.a for mode 0 or to N0_2.b otherwise.
 */
package app.callbacks;

import android.animation.ValueAnimator;
import android.view.View;

import com.inmobi.media.N0_2;
import com.inmobi.media.s7;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;

    public final s7 target;

    public final View view;

    public AnimatorUpdateDispatcher(s7 target, View view, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        s7 target = this.target;
        View view = this.view;
        // Both branches get the same three arguments and only the static handler differs; mode is
        // final, so one instance stays bound to one handler for its lifetime.
        switch (this.mode) {
            case 0:
                N0_2.a(target, view, animation);
                break;
            default:
                N0_2.b(target, view, animation);
                break;
        }
    }
}
