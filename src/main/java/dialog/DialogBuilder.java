/*
 * Gathers dialog content in a DialogParams and builds the AlertDialog only when create runs;
 * setPositiveButton returns the builder for chaining, while other fields are set on params
 * directly.
 */
package dialog;

import alert.DialogParams;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import helpers.BridgeHelper;

/** Builds an AlertDialog from the params the caller fills in. */
public final class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public final DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // The text is read from the resource id at once, so an unknown id throws
        // Resources.NotFoundException here.
        params.positiveButtonText = params.context.getText(textId);
        params.positiveButtonListener = listener;
        return this;
    }

    public final BridgeHelper create() {
        DialogParams p = params;
        AlertDialog.Builder builder = new AlertDialog.Builder(p.context);
        if (p.title != null) builder.setTitle(p.title);
        if (p.message != null) builder.setMessage(p.message);
        if (p.items != null) builder.setItems(p.items, p.itemClickListener);
        if (p.view != null) builder.setView(p.view);
        if (p.positiveButtonText != null) builder.setPositiveButton(p.positiveButtonText, p.positiveButtonListener);
        // Each call builds a new AlertDialog from the params as they stand then.
        return new BridgeHelper(builder.create());
    }
}
