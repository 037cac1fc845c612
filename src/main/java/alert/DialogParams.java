package alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** What a DialogBuilder puts into its dialog; fields left null are left out. */
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemClickListener;
    public View view;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
