/*
 * Passes a WeakReference rather than the referent to N7.b for mode 0 or N7.a otherwise, so a
 * queued instance does not by itself keep the referenced object reachable.
 */
package app.callbacks;

import com.inmobi.media.N7;

import java.lang.ref.WeakReference;

public final class WeakRefRunnable implements Runnable {

    public final int mode;

    public final WeakReference reference;

    public WeakRefRunnable(WeakReference reference, int mode) {
        this.mode = mode;
        this.reference = reference;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                N7.b(this.reference);
                break;
            default:
                N7.a(this.reference);
                break;
        }
    }
}
