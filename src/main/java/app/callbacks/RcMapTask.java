/*
 * Packages an rc owner and a Map into a Runnable, so that run() can pass both to one of two static
 * rc methods.
 */
package app.callbacks;

import com.inmobi.media.rc;

import java.util.Map;

public final class RcMapTask implements Runnable {
    public final int kind;
    public final rc owner;
    public final Map map;

    public RcMapTask(rc owner, Map map, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.map = map;
    }

    @Override
    public final void run() {
        // Kind 0 calls b, and any other value calls a.
        switch (kind) {
            case 0 -> rc.b(owner, map);
            default -> rc.a(owner, map);
        }
    }
}
