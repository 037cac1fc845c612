/*
 * Packages an rc owner into a Runnable whose kind selects one of three static rc methods.
 */
package app.callbacks;

import com.inmobi.media.rc;

public final class RcTask implements Runnable {
    public final int kind;
    public final rc owner;

    public RcTask(rc owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kind 0 calls c and kind 1 calls a. Any other value calls b.
        switch (kind) {
            case 0 -> rc.c(owner);
            case 1 -> rc.a(owner);
            default -> rc.b(owner);
        }
    }
}
