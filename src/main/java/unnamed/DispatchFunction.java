/*
 * Packs several one-argument callbacks into one Function object: kind picks the branch in invoke,
 * and first and second hold the values that branch captured when the object was built. invoke
 * casts first, second and its argument to the types its branch expects. A caller must therefore
 * build it with values that match its kind, or the cast throws ClassCastException when invoke
 * runs.
 */
package unnamed;

import android.content.Context;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Ej;
import com.inmobi.media.Hd;
import com.inmobi.media.Jg;
import com.ironsource.Ae;
import com.ironsource.Gd;
import com.ironsource.Jd;
import com.ironsource.Ne;

public final class DispatchFunction implements Function {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchFunction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0: {
                TimeoutTask runnable = (TimeoutTask) second;
                Throwable it = (Throwable) arg;
                ((Handler2) first).handler.removeCallbacks(runnable);
                return Unit.INSTANCE;
            }
            case 1: {
                return Hd.a((Hd) first, (InMobiAdRequestStatus) second, (InMobiNative) arg);
            }
            case 2: {
                return Hd.a((Hd) first, (AdMetaInfo) second, (InMobiNative) arg);
            }
            case 3: {
                return Hd.a((Hd) first, (com.inmobi.media.sm) second, (InMobiNative) arg);
            }
            case 4: {
                return Jd.b((Gd) first, (Jd) second, (Boolean) arg);
            }
            case 5: {
                return Ne.p((Ne) first, (AdUnitListener) second, (Ae) arg);
            }
            case 6: {
                return Ne.i((Ne) first, (Context) second, (com.ironsource.ye) arg);
            }
            // Any kind outside 0 through 6, including negative values, lands in this branch.
            default: {
                return com.inmobi.media.ub.a((com.inmobi.media.ub) first, (Jg) second, (Ej) arg);
            }
        }
    }
}
