/*
 * Holds a y5 and an AdMetaInfo until run, then passes both to y5.B for mode 0 or to y5.y
 * otherwise.
 */
package app.callbacks;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.y5;

public final class AdInfoRunnable implements Runnable {

    public final int mode;

    public final y5 target;

    public final AdMetaInfo info;

    public AdInfoRunnable(y5 target, AdMetaInfo info, int mode) {
        this.mode = mode;
        this.target = target;
        this.info = info;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                y5.B(this.target, this.info);
                break;
            // Every mode other than 0, including negative values, takes this branch.
            default:
                y5.y(this.target, this.info);
                break;
        }
    }
}
