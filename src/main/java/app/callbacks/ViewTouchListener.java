/*
 * Touch listener with no target object: mode 0 sends the view and event to N6.a and any other mode
 * sends them to wa.a, and the handler's boolean decides whether the touch is consumed.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.N6;
import com.inmobi.media.wa;

public final class ViewTouchListener implements View.OnTouchListener {

    public final int mode;

    public ViewTouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0:
                return N6.a(v, event);
            default:
                return wa.a(v, event);
        }
    }
}
