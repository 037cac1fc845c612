/*
 * Applies each frame of a ValueAnimator to the camera zoom: the animated value becomes
 * MainActivity.zoomFactor, then applyZoom is called.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

/**
 * Applies each value of the zoom-reset animation as the zoom factor.
 */
public final class ViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity activity;
    public final int kind;

    public ViewUpdateListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, as ValueAnimator.ofFloat does, or this cast
        // throws ClassCastException.
        activity.zoomFactor = (Float) animation.getAnimatedValue();
        activity.applyZoom();
    }
}
