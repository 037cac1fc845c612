package helpers;

import android.app.AlertDialog;

/** Holds a dialog made by DialogBuilder so it can be shown again later. */
public final class BridgeHelper {
    public final AlertDialog dialog;

    public BridgeHelper(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public final void show() {
        dialog.show();
    }
}
