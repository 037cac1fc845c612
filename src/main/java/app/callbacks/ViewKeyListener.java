/*
 * Key listener that forwards the view, key code and event, with its stored N6, to N6.a; a true
 * result marks the key as handled.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.View;

import com.inmobi.media.N6;

public final class ViewKeyListener implements View.OnKeyListener {

    public final N6 target;

    public ViewKeyListener(N6 target) {
        this.target = target;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return N6.a(this.target, v, keyCode, event);
    }
}
