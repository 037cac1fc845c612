/*
 * Defers one of three calls that pass the stored int and object: y1_2.a,
 * SubscriptionActivity.handlePurchaseError, or the callback of a ResultRelay.
 */
package app.callbacks;

import com.inmobi.media.y1_2;
import com.inmobi.media.ya;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;
import app.webview.compat.MultiTypeAdapter;

import java.io.Serializable;

public final class DelayedActionRunnable implements Runnable {

    public final int mode;

    public final Object target;

    public final int index;

    public final Object payload;

    /**
     * Fixes mode 2, so run takes the default branch and hands index and payload to the relay's
     * callback.
     */
    public DelayedActionRunnable(install.ResultRelay target, int index, Serializable payload) {
        this.mode = 2;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    /**
     * count is stored as index and is passed as the int argument in every branch.
     */
    public DelayedActionRunnable(Object target, Object payload, int count, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.index = count;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            {
                ya stateful = (ya) this.payload;
                int targetAd = this.index;
                y1_2.a((y1_2) this.target, stateful, targetAd);
                break;
            }
            case 1:
                SubscriptionActivity.handlePurchaseError((SubscriptionActivity) ((MultiTypeAdapter) this.target).target, (String) this.payload, this.index);
                break;
            // Any mode other than 0 or 1 ends here, so target must then be a ResultRelay or the
            // cast throws ClassCastException.
            default:
                ((install.ResultRelay) this.target).callback.onResult(this.index, (Serializable) this.payload);
                break;
        }
    }
}
