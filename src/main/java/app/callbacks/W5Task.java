/*
 * Packages a w5 owner into a Runnable whose kind selects one of four static w5 methods.
 */
package app.callbacks;

import com.inmobi.media.w5;

public final class W5Task implements Runnable {
    public final int kind;
    public final w5 owner;

    public W5Task(w5 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kinds 0, 1 and 2 call b, c and d. Every other value calls e.
        switch (kind) {
            case 0 -> w5.b(owner);
            case 1 -> w5.c(owner);
            case 2 -> w5.d(owner);
            default -> w5.e(owner);
        }
    }
}
