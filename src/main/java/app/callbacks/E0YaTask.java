/*
 * Packages an E0_2 owner and a ya value into a Runnable, so that run() can pass both to one of two
 * static E0_2 methods.
 */
package app.callbacks;

import com.inmobi.media.E0_2;
import com.inmobi.media.ya;

public final class E0YaTask implements Runnable {
    public final int kind;
    public final E0_2 owner;
    public final ya info;

    public E0YaTask(E0_2 owner, ya info, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void run() {
        // Kind 0 calls b, and any other kind calls c.
        switch (kind) {
            case 0 -> E0_2.b(owner, info);
            default -> E0_2.c(owner, info);
        }
    }
}
