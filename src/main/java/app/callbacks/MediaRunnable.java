/*
 * Holds an Nc, an h, a flag and a short code, and passes all four to Mc.a when run; the code stays
 * a short, so its value must fit in 16 bits when the Runnable is constructed.
 */
package app.callbacks;

import com.inmobi.media.Mc;
import com.inmobi.media.Nc;

public final class MediaRunnable implements Runnable {

    public final Nc source;

    public final com.inmobi.media.h reference;

    public final boolean flag;

    public final short code;

    public MediaRunnable(Nc source, com.inmobi.media.h reference, boolean flag, short code) {
        this.source = source;
        this.reference = reference;
        this.flag = flag;
        this.code = code;
    }

    @Override
    public final void run() {
        boolean flag = this.flag;
        short code = this.code;
        Mc.a(this.source, this.reference, flag, code);
    }
}
