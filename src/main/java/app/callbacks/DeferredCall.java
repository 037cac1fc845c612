/*
 * Holds a target, two untyped arguments and a flag, so that run() can later make one of two static
 * calls. Because the fields are cast only at run time, the caller must pass the types that match
 * kind.
 */
package app.callbacks;

import com.inmobi.media.k8;
import com.inmobi.media.m8;
import com.inmobi.media.v8;

public final class DeferredCall implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public DeferredCall(int kind, Object target, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            // The flag moves to second position here, ahead of first and second. Kind 0 expects an
            // m8 target with k8 and v8 arguments, and any mismatch throws ClassCastException when
            // run.
            case 0 -> k8.a((m8) target, flag, (k8) first, (v8) second);
            // Any kind other than 0 expects an r_2 target and two Strings.
            default -> com.ironsource.sdk.controller.v_2.r_2.c((com.ironsource.sdk.controller.v_2.r_2) target, flag,
                    (String) first, (String) second);
        }
    }
}
