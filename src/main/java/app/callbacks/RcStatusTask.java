/*
 * Packages an rc owner and an InMobiAdRequestStatus into a Runnable, so that run() can pass both
 * to one of two static rc methods.
 */
package app.callbacks;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.rc;

public final class RcStatusTask implements Runnable {
    public final int kind;
    public final rc owner;
    public final InMobiAdRequestStatus status;

    public RcStatusTask(rc owner, InMobiAdRequestStatus status, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.status = status;
    }

    @Override
    public final void run() {
        // Kind 0 calls b with the status, and every other kind calls a with the same arguments.
        switch (kind) {
            case 0 -> rc.b(owner, status);
            default -> rc.a(owner, status);
        }
    }
}
