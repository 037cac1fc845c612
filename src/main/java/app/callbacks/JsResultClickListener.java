/*
 * Mode picks the handler at construction. target is typed Object and cast per branch, so it must
 * be a JsResult for modes 0 to 2 and a SubscriptionActivity for any other mode, or onClick throws
 * ClassCastException.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.wa;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;

/**
 * Dialog click listener that forwards to JS result handlers or closes the subscription screen.
 */
public final class JsResultClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final Object target;

    public JsResultClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.target;
        switch (this.mode) {
            case 0:
                wa.a((JsResult) target, dialog, which);
                break;
            case 1:
                wa.b((JsResult) target, dialog, which);
                break;
            case 2:
                wa.c((JsResult) target, dialog, which);
                break;
            default:
                int dv = SubscriptionActivity.DEFAULT_INDEX;
                Activity activity = (SubscriptionActivity) target;
                activity.finish();
                // Called right after finish, so the activity leaves with the platform fade
                // animations instead of the default exit transition.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }
}
