/*
 * Touch listener that passes each event and its view to one of four static handlers on the stored
 * owner, chosen by type, and returns that handler's answer to the view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class OnTouchDispatcher implements View.OnTouchListener {
    public final int type;
    public final com.inmobi.media.r6 owner;
    public OnTouchDispatcher(com.inmobi.media.r6 owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                return com.inmobi.media.r6.c(this.owner, view, motionEvent);
            case 1:
                return com.inmobi.media.r6.d(this.owner, view, motionEvent);
            case 2:
                return com.inmobi.media.r6.b(this.owner, view, motionEvent);
            // Every type other than 0, 1 and 2 falls through to this handler.
            default:
                return com.inmobi.media.r6.a(this.owner, view, motionEvent);
        }
    }
}
