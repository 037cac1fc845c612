/*
 * Holds click-tracking state whose field types depend on the constructor: one stores the supplied
 * collaborators as given, the other builds its own Handler and task and hooks a touch listener
 * onto a view.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import io.bidmachine.EngagedClickTrackingObjectImpl;

public final class ClickTracker {
    public long lastClickTime;

    public final Object handler;

    public final Object clickListener;

    public final Object longPressTask;

    public boolean clicked;

    public ClickTracker(long lastClickTime, ClickHandler clickHandler, DetectionResult detectionResult, EngagedClickTrackingObjectImpl engagedClickTrackingObjectImpl, boolean clicked) {
        // Fails fast with a NullPointerException when no detection result is supplied.
        detectionResult.getClass();
        this.lastClickTime = lastClickTime;
        this.handler = clickHandler;
        this.clickListener = detectionResult;
        this.longPressTask = engagedClickTrackingObjectImpl;
        this.clicked = clicked;
    }

    public ClickTracker(View view, View.OnClickListener onClickListener) {
        this.handler = new Handler();
        this.lastClickTime = Long.MAX_VALUE;
        this.longPressTask = new TaggedTask(
                this,
                26);

        this.clickListener = onClickListener;
        // Registered last because the listener receives this tracker, so every field is already
        // set when touches arrive.
        view.setOnTouchListener(new ClickTouchListener(this,
                3));
    }

}
