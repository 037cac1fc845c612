/*
 * Defers a single E0_2.a call with an owner, a ya value and a short code, and has no kind switch.
 */
package app.callbacks;

import com.inmobi.media.E0_2;
import com.inmobi.media.ya;

public final class ShortTask implements Runnable {
    public final E0_2 owner;
    public final ya info;
    public final short code;

    public ShortTask(E0_2 owner, ya info, short code) {
        this.owner = owner;
        this.info = info;
        this.code = code;
    }

    @Override
    public final void run() {
        ya info = this.info;
        short code = this.code;
        // The short code is passed unchanged, with no widening to int before the call.
        E0_2.a(owner, info, code);
    }
}
