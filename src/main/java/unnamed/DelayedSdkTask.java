/*
 * Holds a context with He and Fe values so that one of two static Oe calls can run later on
 * whatever executes this Runnable. Action 0 calls Oe.e, and any other value calls Oe.h.
 */
package unnamed;

import android.content.Context;

import com.ironsource.Fe;
import com.ironsource.He;
import com.ironsource.Oe;

public final class DelayedSdkTask implements Runnable {
    public final int action;
    public final Context context;
    public final He he;
    public final Fe fe;

    public DelayedSdkTask(Context context, He he, Fe fe, int i) {
        this.action = i;
        this.context = context;
        this.he = he;
        this.fe = fe;
    }

    public final void run() {
        int i = this.action;
        Fe fe = this.fe;
        He he = this.he;
        Context context = this.context;
        // Only 0 is matched, so 1 or any other number takes the default branch.
        switch (i) {
            case 0:
                Oe.e(context, he, fe);
                return;
            default:
                Oe.h(context, he, fe);
                return;
        }
    }
}
