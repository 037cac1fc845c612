/*
 * Runs one of two static p2 calls with the stored target and AdMetaInfo: action 0 calls p2.b, and
 * any other value calls p2.a.
 */
package unnamed;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.p2;

public final class MetaInfoRunnable implements Runnable {
    public final int action;
    public final p2 target;
    public final AdMetaInfo metaInfo;

    public MetaInfoRunnable(p2 p2Var, AdMetaInfo adMetaInfo, int i) {
        this.action = i;
        this.target = p2Var;
        this.metaInfo = adMetaInfo;
    }

    public final void run() {
        int i = this.action;
        AdMetaInfo adMetaInfo = this.metaInfo;
        p2 p2Var = this.target;
        // Only 0 is matched, so every other action ends in p2.a.
        switch (i) {
            case 0:
                p2.b(p2Var, adMetaInfo);
                return;
            default:
                p2.a(p2Var, adMetaInfo);
                return;
        }
    }
}
