/*
 * Packages an E0_2 owner into a Runnable whose kind selects one of three static calls.
 */
package app.callbacks;

import com.inmobi.media.E0_2;

public final class E0Task implements Runnable {
    public final int kind;
    public final E0_2 owner;

    public E0Task(E0_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kind 0 calls E0_2.d, and kind 1 calls x0_2.b. Any other value calls x0_2.a, and all
        // three receive only the owner.
        switch (kind) {
            case 0 -> E0_2.d(owner);
            case 1 -> com.inmobi.media.x0_2.b(owner);
            default -> com.inmobi.media.x0_2.a(owner);
        }
    }
}
