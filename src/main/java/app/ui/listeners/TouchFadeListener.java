/*
 * Makes an image act as a close control on the subscription screen. Pressing tints it dark, and
 * releasing clears the tint and finishes the activity with a fade. A cancelled gesture only clears
 * the tint.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;

/** Touch listener that darkens the image on press and closes the activity on release. */
public final class TouchFadeListener implements View.OnTouchListener {

    public final SubscriptionActivity activity;
    public final ImageView imageView;

    public TouchFadeListener(SubscriptionActivity activity, ImageView imageView) {
        this.activity = activity; this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            // Black at alpha 100 of 255 lays a shade of about 39% opacity over the image.
            case MotionEvent.ACTION_DOWN: imageView.setColorFilter(Color.argb(100, 0, 0, 0)); break;
            case MotionEvent.ACTION_UP: imageView.clearColorFilter();
                // Because this listener consumes the touch, performClick is called so click
                // handling and accessibility still see the tap.
                v.performClick();
                activity.finish(); activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); break;
            case MotionEvent.ACTION_CANCEL: imageView.clearColorFilter(); break;
            // Other actions, such as moves, return false and are left unconsumed.
            default: return false;
        }
        // Returning true for ACTION_DOWN is what lets the view receive the later UP and CANCEL
        // events.
        return true;
    }

}
