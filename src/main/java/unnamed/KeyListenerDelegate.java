/*
 * Wraps another KeyListener and forwards every call to it, except that a key-down for code 67 or
 * 112 is first offered to DeviceZoomOverride.handleDelete; the wrapped listener sees the key only
 * when that call declines it.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class KeyListenerDelegate implements KeyListener {
    public final KeyListener delegate;

    public KeyListenerDelegate(KeyListener keyListener) {
        this.delegate = keyListener;
    }

    @Override // android.text.method.KeyListener
    public final void clearMetaKeyState(View view, Editable editable, int i) {
        this.delegate.clearMetaKeyState(view, editable, i);
    }

    @Override // android.text.method.KeyListener
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        boolean handled;
        switch (keyCode) {
            case 67:
                // Code 67 passes false and code 112 passes true as the last argument; any other
                // code skips handleDelete.
                handled = DeviceZoomOverride.handleDelete(editable, keyEvent, false);
                break;
            case 112:
                handled = DeviceZoomOverride.handleDelete(editable, keyEvent, true);
                break;
            default:
                handled = false;
                break;
        }
        if (handled) {
            // A consumed key never reaches the wrapped listener, so meta key state is adjusted
            // here as after any keypress, and returning true stops further handling.
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
            return true;
        }
        return this.delegate.onKeyDown(view, editable, keyCode, keyEvent);
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, keyCode, keyEvent);
    }
}
