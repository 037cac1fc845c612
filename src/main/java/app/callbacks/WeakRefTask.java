/*
 * Packages an E0_2 owner and a WeakReference into a Runnable, so that run() can pass both to one
 * of two static C0_2 methods.
 */
package app.callbacks;

import com.inmobi.media.C0_2;
import com.inmobi.media.E0_2;

import java.lang.ref.WeakReference;

public final class WeakRefTask implements Runnable {
    public final int kind;
    public final E0_2 owner;
    public final WeakReference ref;

    public WeakRefTask(E0_2 owner, WeakReference ref, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.ref = ref;
    }

    @Override
    public final void run() {
        // The WeakReference itself is passed, and get() is never called here, so C0_2 must cope
        // with a cleared referent.
        switch (kind) {
            case 0 -> C0_2.b(owner, ref);
            default -> C0_2.a(owner, ref);
        }
    }
}
