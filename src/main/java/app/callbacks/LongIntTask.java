/*
 * Defers a call to kc.a with a long and an int.
 */
package app.callbacks;

import com.inmobi.media.kc;

public final class LongIntTask implements Runnable {
    public final long first;
    public final int second;

    /**
     * The constructor takes the int before the long, but kc.a receives the long first.
     */
    public LongIntTask(int second, long first) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        kc.a(first, second);
    }
}
