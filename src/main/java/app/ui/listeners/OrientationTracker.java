/*
 * Turns raw device orientation readings into the activity's deviceOrientation and, when not
 * locked, into a snapped quarter-turn angle stored in lastFrameIndex. A change in the snapped
 * angle posts UiRunnable mode 4 to the UI handler 250 ms later and cancels any task still pending.
 * Rapid swings therefore end in a single update once the readings settle.
 */
package app.ui.listeners;

import android.os.Handler;
import android.view.OrientationEventListener;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import unnamed.UiRunnable;

public final class OrientationTracker extends OrientationEventListener {

    public final MainActivity activity;

    public OrientationTracker(MainActivity activity, MainActivity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        int snapped;
        // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device lies flat;
        // in that case the stored values stay unchanged.
        if (orientation == -1) {
            return;
        }
        MainActivity mainActivity = this.activity;
        // Adds 90 when displayOrientation is 2, e.g. (300 + 90) % 360 = 30.
        int adjusted = (orientation + (mainActivity.displayOrientation == 2 ? 90 : 0)) % 360;
        mainActivity.deviceOrientation = adjusted;
        // While a rotation animates, deviceOrientation still updates but lastFrameIndex is held.
        if (!mainActivity.isAutoFocusLocked) {
            // Each band spans 90 degrees centred on its angle, e.g. 100 falls in 45..134, snaps to
            // 90 and is then swapped to 270 below.
            if (adjusted >= 315 || adjusted < 45) {
                snapped = 0;
            } else if (adjusted < 135) {
                snapped = 90;
            } else if (adjusted < 225) {
                snapped = 180;
            } else {
                snapped = 270;
            }
            // Views rotate opposite to the device, so 90 and 270 are swapped
            if (snapped == 90) {
                snapped = 270;
            } else if (snapped == 270) {
                snapped = 90;
            }
            if (mainActivity.lastFrameIndex != snapped) {
                mainActivity.lastFrameIndex = snapped;
                Handler handler = mainActivity.uiHandler;
                UiRunnable pendingTask = mainActivity.pendingHideTask;
                // The earlier task is removed before the new one is posted, so at most one stays
                // pending; pendingHideTask holds it so the next change can cancel it.
                if (pendingTask != null) {
                    handler.removeCallbacks(pendingTask);
                }
                UiRunnable rotationTask = new UiRunnable(mainActivity, 4);
                mainActivity.pendingHideTask = rotationTask;
                handler.postDelayed(rotationTask, 250L);
            }
        }
    }
}
