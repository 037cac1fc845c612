/*
 * Packages a D5 owner into a Runnable whose kind selects which of three static D5 methods receives
 * it.
 */
package app.callbacks;

import com.inmobi.media.D5;

public final class D5Task implements Runnable {
    public final int kind;
    public final D5 owner;

    public D5Task(D5 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kind 0 calls b and kind 1 calls c. Every other value calls a.
        switch (kind) {
            case 0 -> D5.b(owner);
            case 1 -> D5.c(owner);
            default -> D5.a(owner);
        }
    }
}
