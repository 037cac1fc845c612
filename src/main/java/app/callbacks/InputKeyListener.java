package app.callbacks;

import android.view.KeyEvent;
import android.view.View;

import com.inmobi.media.wa;
import com.inmobi.media.ya;

/**
 * Forwards each key event to wa.a along with the stored ya state and wa handler. That call's
 * result decides whether the event is consumed.
 */
public final class InputKeyListener implements View.OnKeyListener {

    public final ya listenerState;

    public final wa handler;

    public InputKeyListener(ya state, wa handler) {
        this.listenerState = state;
        this.handler = handler;
    }

    /**
     * Called when a key is dispatched to the view. This allows listeners to
     * get a chance to respond before the target view.
     *
     * @param v The view the key has been dispatched to.
     * @param keyCode The code for the physical key that was pressed
     * @param event The KeyEvent object containing full information about
     *        the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        ya state = listenerState;
        wa handler = this.handler;
        return wa.a(state, handler, v, keyCode, event);
    }
}
