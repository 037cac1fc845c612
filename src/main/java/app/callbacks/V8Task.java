/*
 * Packages a v8 owner into a Runnable whose kind selects one of two static v8 methods.
 */
package app.callbacks;

import com.inmobi.media.v8;

public final class V8Task implements Runnable {
    public final int kind;
    public final v8 owner;

    public V8Task(v8 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 calls a, and any other value calls b.
            case 0 -> v8.a(owner);
            default -> v8.b(owner);
        }
    }
}
