/*
 * Runs one of three static M5 calls on the M5 captured at construction, chosen by mode when the
 * Runnable executes, on whatever thread runs it.
 */
package app.callbacks;

import com.inmobi.media.M5;

public final class ActionRunnable implements Runnable {

    public final int mode;

    public final M5 target;

    public ActionRunnable(M5 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                M5.c(this.target);
                break;
            case 1:
                M5.a(this.target);
                break;
            // Any mode other than 0 or 1 lands here.
            default:
                M5.b(this.target);
                break;
        }
    }
}
