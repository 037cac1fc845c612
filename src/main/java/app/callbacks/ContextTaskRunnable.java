/*
 * Defers a call that carries the flag, with a receiver that depends on mode: M9.a on a Context,
 * N3.a on an N3, or g8.C on a g8.
 */
package app.callbacks;

import android.content.Context;

import com.inmobi.media.M9;
import com.inmobi.media.N3;
import com.inmobi.media.g8;

public final class ContextTaskRunnable implements Runnable {

    public final int mode;

    public final Object target;

    public final boolean flag;

    public ContextTaskRunnable(Object target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        boolean flag = this.flag;
        Object target = this.target;
        // target must match the mode: a Context for 0, an N3 for 1 and a g8 for any other mode, or
        // the cast throws ClassCastException.
        switch (this.mode) {
            case 0:
                M9.a((Context) target, flag);
                break;
            case 1:
                // N3.a receives null as its middle argument on this path.
                N3.a((N3) target, null, flag);
                break;
            default:
                g8.C((g8) target, flag);
                break;
        }
    }
}
