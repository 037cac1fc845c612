/*
 * Defers one of thirteen static calls until invoke runs: the constructor captures a case id and
 * two arguments, and invoke casts the arguments to the types the chosen call takes and returns its
 * result unchanged. Any case id other than 0 to 11 selects the last call.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.media.Gp;
import com.inmobi.media.Hp;
import com.inmobi.media.Nq;
import com.inmobi.media.Oq;
import com.inmobi.media.V5;
import com.ironsource.H;
import com.ironsource.T0;
import com.unity3d.ads.core.data.datasource.MaxAdRevenueListener;
import com.unity3d.ads.core.data.model.AdObject;
import com.unity3d.ads.core.data.model.LoadResult;
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken;
import com.unity3d.ads.core.domain.LegacyLoadUseCase;
import com.unity3d.ads.core.domain.attribution.AndroidAttribution;
import com.unity3d.services.core.di.UnityAdsModule;

import java.util.List;

public final class ThunkInvoker implements Thunk {
    /**
     * Picks the call; the arguments must have the types that case casts to, or invoke throws
     * ClassCastException, because nothing checks them at construction.
     */
    public final int caseId;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Used when the first argument is a Context, as cases 0, 9 and 11 expect in firstArg.
     */
    public ThunkInvoker(int caseId, Context context, Object secondArg) {
        this.caseId = caseId;
        this.firstArg = context;
        this.secondArg = secondArg;
    }

    /**
     * Takes secondArg before firstArg, the reverse of the order in the other constructor, so
     * callers must mind which slot each value lands in.
     */
    public ThunkInvoker(int caseId, Object secondArg, Object firstArg) {
        this.caseId = caseId;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
    }

    // Each case forwards the two captured arguments to one static callback.
    @Override
    public final Object invoke() {
        int caseId = this.caseId;
        Object firstArg = this.firstArg;
        Object secondArg = this.secondArg;

        // Most cases pass secondArg as the first parameter of the call; cases 9 and 11 instead
        // pass the Context held in firstArg first.
        switch (caseId) {
            case 0:
                return AndroidAttribution.a((AndroidAttribution) secondArg, (Context) firstArg);
            case 1:
                return CommonInitAwaitingGetHeaderBiddingToken.a((CommonInitAwaitingGetHeaderBiddingToken) secondArg, (String) firstArg);
            case 2:
                return H.b((T0) secondArg, (H) firstArg);
            case 3:
                return Hp.a((View) secondArg, (Gp) firstArg);
            case 4:
                return InMobiBanner.a((InMobiBanner) secondArg, (byte[]) firstArg);
            case 5:
                return LegacyLoadUseCase.b((LegacyLoadUseCase) secondArg, (AdObject) firstArg);
            case 6:
                return LegacyLoadUseCase.a((LegacyLoadUseCase) secondArg, (LoadResult.Failure) firstArg);
            case 7:
                return MaxAdRevenueListener.b((MaxAdRevenueListener) secondArg, (Bundle) firstArg);
            case 8:
                return Oq.a((View) secondArg, (Nq) firstArg);
            case 9:
                return UnityAdsModule.c((Context) firstArg, (String) secondArg);
            case 10:
                return com.inmobi.media.c.a((com.inmobi.media.c) secondArg, (V5) firstArg);
            case 11:
                return com.inmobi.media.r.a((Context) firstArg, (com.inmobi.media.l) secondArg);
            default:
                return com.ironsource.zb.c((String) secondArg, (List) firstArg);
        }
    }
}
