/*
 * Routes touch events from a view to one of four static handlers on InMobiAdActivity, chosen by
 * the type fixed at construction. The handler's boolean result is returned as onTouch's result,
 * which Android treats as whether the event was consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;

public final class AdActivityTouchListener implements View.OnTouchListener {
    public final int type;
    public final InMobiAdActivity activity;

    public AdActivityTouchListener(final InMobiAdActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Types 0, 1 and 2 pick a, b and c; every other value, negatives included, falls to d, so
        // an unexpected type never fails here.
        switch (this.type) {
            case 0:
                return InMobiAdActivity.a(this.activity, view, motionEvent);
            case 1:
                return InMobiAdActivity.b(this.activity, view, motionEvent);
            case 2:
                return InMobiAdActivity.c(this.activity, view, motionEvent);
            default:
                return InMobiAdActivity.d(this.activity, view, motionEvent);
        }
    }
}
