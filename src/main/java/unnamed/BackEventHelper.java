/*
 * Wraps android.window.BackEvent through one shared, stateless INSTANCE. It builds events from
 * touch position, progress and swipe edge, and reads each of those four values back unchanged.
 */
package unnamed;

import android.window.BackEvent;

public final class BackEventHelper {
    public static final BackEventHelper INSTANCE = new BackEventHelper();

    /**
     * The arguments go straight to the BackEvent constructor in the same order, with no range
     * checks here.
     */
    public final BackEvent createBackEvent(float touchX, float touchY, float progress, int swipeEdge) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }

    public final float getProgress(BackEvent backEvent) {
        float progress = backEvent.getProgress();
        return progress;
    }

    public final int getSwipeEdge(BackEvent backEvent) {
        int swipeEdge = backEvent.getSwipeEdge();
        return swipeEdge;
    }

    public final float getTouchX(BackEvent backEvent) {
        float touchX = backEvent.getTouchX();
        return touchX;
    }

    public final float getTouchY(BackEvent backEvent) {
        float touchY = backEvent.getTouchY();
        return touchY;
    }
}
