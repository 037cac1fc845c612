/*
 * Handles touches for one of three targets, picked by mode: the activity's pro button, a zoom
 * button's repeat state, or, for any other mode, a web view container whose static helper supplies
 * the result. The pro button is tinted while pressed and opens the subscription screen with a fade
 * when released. The zoom button fires its click listener once on press and posts the repeat task
 * 250 ms later; release or cancel stops all repeating. Modes 1 and 2 return true, so they consume
 * every event they receive.
 */
package app.ui.listeners;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;

import unnamed.ZoomRepeater;

public final class TouchListener implements View.OnTouchListener { 

    public final Object target;
    public final int mode;

    public TouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 2:
                // In this mode target must be the MainActivity; any other type throws
                // ClassCastException.
                MainActivity mainActivity = (MainActivity) this.target;
                int action = motionEvent.getAction();
                // CANCEL only removes the highlight and opens nothing.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_CANCEL) {
                            mainActivity.proButton.clearColorFilter();
                        }
                    } else {
                        // Only UP opens subscriptions, using the same request code 512 as dialog
                        // mode 7.
                        mainActivity.startActivityForResult(new Intent(mainActivity, SubscriptionActivity.class), 512);
                        mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        mainActivity.proButton.clearColorFilter();
                        // performClick is called so that accessibility click handling also sees
                        // the tap.
                        view.performClick();
                    }
                } else {
                    // Highlight the button while it is pressed
                    mainActivity.proButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                }
                return true;
            case 1:
                // In this mode target must be a ZoomRepeater; the cast fails for any other type.
                ZoomRepeater state = (ZoomRepeater) this.target;
                int action2 = motionEvent.getAction();
                Handler handler = state.handler;
                if (action2 != MotionEvent.ACTION_DOWN) {
                    // UP or CANCEL ends the press: pending repeats are dropped and repeatTime is
                    // pushed to Long.MAX_VALUE.
                    if (action2 == MotionEvent.ACTION_UP || action2 == MotionEvent.ACTION_CANCEL) {
                        // removeCallbacksAndMessages(null) clears everything queued on this
                        // handler, not only the repeat task.
                        handler.removeCallbacksAndMessages(null);
                        state.isRepeating = false;
                        state.repeatTime = Long.MAX_VALUE;
                        view.setPressed(false);
                    }
                } else {
                    view.setPressed(true);
                    state.isRepeating = true;
                    View.OnClickListener onClickListener = state.clickListener;
                    if (onClickListener != null) {
                        // The listener is called with a null view, so it must not depend on its
                        // argument.
                        onClickListener.onClick(null);
                    }
                    // The only delayed post made here fires 250 ms after the press.
                    handler.postDelayed(state.repeatTask, 250);
                }
                return true;
            default:
                return AndroidWebViewContainer.a((AndroidWebViewContainer) target, view, motionEvent);
        }
    }
}
