/*
 * Defers one of five static y1_2 calls on the stored target, chosen by mode.
 */
package app.callbacks;

import com.inmobi.media.y1_2;

public final class SwitchTaskRunnable implements Runnable {

    public final int mode;

    public final y1_2 target;

    public SwitchTaskRunnable(y1_2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Modes do not follow letter order: 0 calls d, 1 calls g, 2 calls e, 3 calls f, and any
        // other mode calls c.
        switch (this.mode) {
            case 0:
                y1_2.d(this.target);
                break;
            case 1:
                y1_2.g(this.target);
                break;
            case 2:
                y1_2.e(this.target);
                break;
            case 3:
                y1_2.f(this.target);
                break;
            default:
                y1_2.c(this.target);
                break;
        }
    }
}
