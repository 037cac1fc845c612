/*
 * Touch listener that forwards the view and event, with the x3_2 fixed at construction, to one of
 * four static x3_2 handlers picked by mode, and returns that handler's result.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.x3_2;

public final class TouchListenerDispatcher implements View.OnTouchListener {

    public final int mode;

    public final x3_2 target;

    public TouchListenerDispatcher(x3_2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        x3_2 webview = this.target;
        // Mode 1 maps to c and mode 2 to b; a true result tells the view system the touch was
        // consumed.
        switch (this.mode) {
            case 0:
                return x3_2.a(webview, v, event);
            case 1:
                return x3_2.c(webview, v, event);
            case 2:
                return x3_2.b(webview, v, event);
            default:
                return x3_2.d(webview, v, event);
        }
    }
}
