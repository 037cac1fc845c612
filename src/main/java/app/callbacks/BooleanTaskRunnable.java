/*
 * Defers a single call to xc.b, with the flag fixed at construction, until the Runnable is
 * executed.
 */
package app.callbacks;

import com.inmobi.media.xc;

public final class BooleanTaskRunnable implements Runnable {

    public final boolean flag;

    public BooleanTaskRunnable(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final void run() {
        xc.b(flag);
    }
}
