/*
 * Packages a D5 owner, a boolean flag and a String name into a Runnable, so that run() can call
 * one of two static D5 methods with them.
 */
package app.callbacks;

import com.inmobi.media.D5;

public final class D5FlagTask implements Runnable {
    public final int kind;
    public final D5 owner;
    public final boolean flag;
    public final String name;

    public D5FlagTask(D5 owner, boolean flag, String name, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
        this.name = name;
    }

    @Override
    public final void run() {
        // Kind 0 calls b and any other value calls a, with the arguments in the same order in both
        // cases.
        switch (kind) {
            case 0 -> D5.b(owner, flag, name);
            default -> D5.a(owner, flag, name);
        }
    }
}
