/*
 * Defers one of five calls, each taking a target object and an int code. The untyped target is
 * cast inside run() according to kind, so it must match the type that kind expects.
 */
package app.callbacks;

import com.inmobi.media.D1_2;
import com.inmobi.media.D5;
import com.inmobi.media.s1_2;
import com.inmobi.media.w5;
import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

public final class MixedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int code;

    /**
     * Shortcut constructor that always sets kind 2, the u_2.b call, which takes the int before the
     * s1_2 target.
     */
    public MixedTask(int value, s1_2 target) {
        this.kind = 2;
        this.code = value;
        this.target = target;
    }

    public MixedTask(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.code = value;
    }

    @Override
    public final void run() {
        int value = this.code;
        Object target = this.target;
        // Kinds 0 to 3 cast target to D1_2, D5, s1_2 and w5 in that order. A wrong type throws
        // ClassCastException when run.
        switch (kind) {
            case 0 -> D1_2.x((D1_2) target, value);
            case 1 -> D5.a((D5) target, value);
            case 2 -> com.inmobi.media.u_2.b(value, (s1_2) target);
            case 3 -> w5.a((w5) target, value);
            default -> {
                MainActivity context = (MainActivity) target;
                // getClass() throws NullPointerException on a null activity, before any dialog
                // work starts.
                context.getClass();
                // The error_common_dialog_title resource is passed as the second argument and the
                // stored int as the third.
                unnamed.LayoutUtils.showAlertDialog(context, R.string.error_common_dialog_title, value);
            }
        }
    }
}
