/*
 * Defers one of five calls chosen by mode, each passing the flag along with one or two stored
 * objects. The two constructors store the same fields and differ only in the order of flag and
 * extra.
 */
package app.callbacks;

import com.inmobi.media.L6;
import com.inmobi.media.N4;
import com.inmobi.media.N6;
import com.inmobi.media.h2_2;
import com.drarilia.megazoomcamera.xzoom.activities.MenuActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;
import app.webview.compat.MultiTypeAdapter;

public final class DeferredCallRunnable implements Runnable {

    public final int mode;

    public final Object target;

    public final Object extra;

    public final boolean flag;

    public DeferredCallRunnable(Object target, Object extra, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
        this.flag = flag;
    }

    public DeferredCallRunnable(Object target, boolean flag, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public final void run() {
        boolean flag = this.flag;
        Object target = this.target;
        Object extra = this.extra;
        // Fields are cast per mode, so they must match. Mode 0 needs an L6 and an N6, and mode 1 a
        // String and an N4. Mode 2 needs a MenuActivity and a String, mode 3 a MultiTypeAdapter
        // and a String, and any other mode an r_2 and a String.
        switch (this.mode) {
            case 0:
                N6 showDispatcher = (N6) extra;
                L6.a((L6) target, showDispatcher, flag);
                break;
            case 1:
                N4 callback = (N4) extra;
                h2_2.c((String) target, flag, callback);
                break;
            case 2:
                int index = MenuActivity.defaultValue;
                ((MenuActivity) target).handlePurchaseResult((String) extra, flag);
                break;
            case 3:
                // The activity is not target itself but the target field of the MultiTypeAdapter
                // held in target.
                SubscriptionActivity.handlePurchaseResult((SubscriptionActivity) ((MultiTypeAdapter) target).target, (String) extra, flag);
                break;
            default:
                // Argument order differs here: flag comes before the string.
                com.ironsource.sdk.controller.v_2.r_2.b((com.ironsource.sdk.controller.v_2.r_2) target, flag, (String) extra);
                break;
        }
    }
}
