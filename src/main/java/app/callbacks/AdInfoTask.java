/*
 * Packages a q1_2 owner and an AdMetaInfo into a Runnable, so that a later run() passes both to
 * one of two static q1_2 methods.
 */
package app.callbacks;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.q1_2;

public final class AdInfoTask implements Runnable {
    public final int kind;
    public final q1_2 owner;
    public final AdMetaInfo adInfo;

    public AdInfoTask(q1_2 owner, AdMetaInfo adInfo, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.adInfo = adInfo;
    }

    @Override
    public final void run() {
        // Only kind 0 calls b, and any other kind value calls a.
        switch (kind) {
            case 0 -> q1_2.b(owner, adInfo);
            default -> q1_2.a(owner, adInfo);
        }
    }
}
