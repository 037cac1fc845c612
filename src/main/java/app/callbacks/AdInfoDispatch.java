/*
 * Packages a D1_2 owner and an AdMetaInfo into a Runnable, so that a later run() passes both to
 * one of two static D1_2 methods.
 */
package app.callbacks;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.D1_2;

public final class AdInfoDispatch implements Runnable {
    public final int kind;
    public final D1_2 owner;
    public final AdMetaInfo adInfo;

    public AdInfoDispatch(D1_2 owner, AdMetaInfo adInfo, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.adInfo = adInfo;
    }

    @Override
    public final void run() {
        // Only kind 0 routes to z, and every other value, negatives included, goes to y.
        switch (kind) {
            case 0 -> D1_2.z(owner, adInfo);
            default -> D1_2.y(owner, adInfo);
        }
    }
}
