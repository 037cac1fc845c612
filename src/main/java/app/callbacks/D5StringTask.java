/*
 * Packages a D5 owner and a single String into a Runnable, so that run() can call one of three
 * static D5 methods.
 */
package app.callbacks;

import com.inmobi.media.D5;

public final class D5StringTask implements Runnable {
    public final int kind;
    public final D5 owner;
    public final String name;

    public D5StringTask(D5 owner, String name, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final void run() {
        // Kind 0 calls a and kind 1 calls c. Any other value, including negatives, calls b.
        switch (kind) {
            case 0 -> D5.a(owner, name);
            case 1 -> D5.c(owner, name);
            default -> D5.b(owner, name);
        }
    }
}
