/*
 * Defers a static y5 call on the stored target: z for mode 0, A for mode 1, and x for any other
 * mode.
 */
package app.callbacks;

import com.inmobi.media.y5;

public final class Y5ActionRunnable implements Runnable {

    public final int mode;

    public final y5 target;

    public Y5ActionRunnable(y5 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Mode is final, so each instance triggers the same call however often it runs.
        switch (this.mode) {
            case 0:
                y5.z(this.target);
                break;
            case 1:
                y5.A(this.target);
                break;
            default:
                y5.x(this.target);
                break;
        }
    }
}
