/*
 * Defers a single call to kc.a with one stored long value.
 */
package app.callbacks;

import com.inmobi.media.kc;

public final class LongTask implements Runnable {
    public final long value;

    public LongTask(long value) {
        this.value = value;
    }

    @Override
    public final void run() {
        kc.a(value);
    }
}
