/*
 * Acts as one single-argument function whose branch is fixed by kind. Most branches cast the
 * stored receiver and the argument to fixed types and return the result of one static helper. Kind
 * 0 renders a value as text, kind 10 cancels a stored job, kind 13 runs a stored function and
 * passes its argument through, and any kind outside 0 to 28 takes the final branch. A receiver or
 * argument of the wrong type for the kind fails with ClassCastException only when invoke runs.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.appset.AppSetIdInfo;
import com.inmobi.media.B6;
import com.inmobi.media.Ej;
import com.inmobi.media.Hg;
import com.inmobi.media.Kb;
import com.inmobi.media.Of;
import com.inmobi.media.S5;
import com.inmobi.media.U7;
import com.inmobi.media.X;
import com.ironsource.Ae;
import com.ironsource.G8;
import com.ironsource.Ne;
import com.ironsource.Td;
import com.unity3d.ads.adplayer.AndroidFullscreenWebViewAdPlayer;
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource;
import com.unity3d.ads.core.data.datasource.CachedFIdDataSource;
import com.unity3d.ads.core.data.datasource.MaxAdRevenueListener;
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository;
import com.unity3d.ads.core.domain.CleanUpWhenOpportunityExpires;
import com.unity3d.ads.core.domain.events.AdRevenueObserver;
import com.unity3d.ads.core.domain.events.LifecycleEventObserver;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.services.core.di.UnityAdsModule;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class IdDispatchFunction implements Function
{
    /**
     * Final and set once, so an instance always runs the same branch of invoke.
     */
    public final int kind;
    /**
     * Stored as Object and cast only inside invoke, so a receiver that does not suit the kind is
     * not caught at construction.
     */
    public final Object receiver;

    /**
     * Any id outside 0 to 28, including negatives, reaches the default branch, which needs a
     * com.inmobi.media.v6 receiver and a String argument.
     */
    public IdDispatchFunction(Object receiver, int id) {
        this.kind = id;
        this.receiver = receiver;
    }

    /**
     * Only the job is kept; other is not stored, and kind is forced to 10 so that invoke cancels
     * this job.
     */
    public IdDispatchFunction(JobHandle job, JobLink other) {
        this.kind = 10;
        this.receiver = job;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                BaseCollection coll = (BaseCollection) receiver;
                // Uses identity, not equals, so a collection that appears inside itself prints as
                // "(this Collection)" instead of recursing. Every other value goes through
                // String.valueOf, so null yields "null".
                return arg == coll ? "(this Collection)" : String.valueOf(arg);

            case 1:
                // Kinds 1, 3, 4, 5, 8, 10, 12, 16 and 22 cast the argument to Throwable; any other
                // argument type fails the cast.
                AdRevenueObserver observer = (AdRevenueObserver) receiver;
                return AdRevenueObserver.a(observer, (Throwable) arg);

            case 2:
                AndroidAppSetIdDataSource dataSource = (AndroidAppSetIdDataSource) receiver;
                return AndroidAppSetIdDataSource.b(dataSource, (AppSetIdInfo) arg);

            case 3:
                AndroidFullscreenWebViewAdPlayer player = (AndroidFullscreenWebViewAdPlayer) receiver;
                return AndroidFullscreenWebViewAdPlayer.b(player, (Throwable) arg);

            case 4:
                CachedFIdDataSource source = (CachedFIdDataSource) receiver;
                return CachedFIdDataSource.a(source, (Throwable) arg);

            case 5:
                CleanUpTarget cz = (CleanUpTarget) receiver;
                return CleanUpWhenOpportunityExpires.a(cz, (Throwable) arg);

            case 6:
                Ej ej = (Ej) receiver;
                // The argument must be a Boolean; a null argument throws NullPointerException when
                // unboxed.
                boolean bl = ((Boolean) arg).booleanValue();
                return Ej.a(ej, bl);

            case 7:
                Kb kb = (Kb) receiver;
                com.inmobi.media.f3 rawData = (com.inmobi.media.f3) arg;
                return Kb.a(kb, rawData);

            case 8:
                LifecycleEventObserver lifecycleObserver = (LifecycleEventObserver) receiver;
                return LifecycleEventObserver.a(lifecycleObserver, (Throwable) arg);

            case 9:
                // Here the receiver is a Bundle; the helper receives it together with the String
                // argument.
                Bundle maxBundle = (Bundle) receiver;
                String str = (String) arg;
                return MaxAdRevenueListener.a(maxBundle, str);

            case 10:
                JobHandle job = (JobHandle) receiver;
                Throwable throwable = (Throwable) arg;
                // The job is cancelled with a null cause, and Unit.INSTANCE is returned whatever
                // Throwable arrives.
                job.cancel(null);
                return Unit.INSTANCE;

            case 11:
                Ne ne = (Ne) receiver;
                Ae ae = (Ae) arg;
                return Ne.j(ne, ae);

            case 12:
                S5 s5 = (S5) receiver;
                Throwable throwable2 = (Throwable) arg;
                return S5.a(s5, throwable2);

            case 13:
                ((Function) receiver).invoke(arg);
                return arg;

            case 14:
                // Here the receiver is a JSONObject and the argument a String, both passed to the
                // helper as they are.
                JSONObject json = (JSONObject) receiver;
                String str2 = (String) arg;
                return Td.b(json, str2);

            case 15:
                Hg hg = (Hg) receiver;
                Ej ej2 = (Ej) arg;
                return U7.a(hg, ej2);

            case 16:
                DiagnosticEventRepository repository = (DiagnosticEventRepository) receiver;
                Throwable throwable3 = (Throwable) arg;
                return UnityAdsModule.b(repository, throwable3);

            case 17:
                com.inmobi.media.a0 a0 = (com.inmobi.media.a0) receiver;
                X x = (X) arg;
                return com.inmobi.media.a0.a(a0, x);

            case 18:
                LevelPlayImpressionDataListener listener = (LevelPlayImpressionDataListener) receiver;
                ImpressionEvent data = (ImpressionEvent) arg;
                return com.ironsource.b9.d(listener, data);

            case 19:
                // Here the receiver is a ConcurrentHashMap, passed to the helper with the String
                // argument.
                ConcurrentHashMap map = (ConcurrentHashMap) receiver;
                String str3 = (String) arg;
                return com.ironsource.c4.b(map, str3);

            case 20:
                com.inmobi.media.uf uf = (com.inmobi.media.uf) receiver;
                // The argument must be a Short, or the cast throws ClassCastException.
                Short shortVal = (Short) arg;
                return com.inmobi.media.df.a(uf, shortVal);

            case 21:
                com.inmobi.media.ic ic = (com.inmobi.media.ic) receiver;
                X x2 = (X) arg;
                return com.inmobi.media.hc.a(ic, x2);

            case 22:
                com.inmobi.media.hg hg2 = (com.inmobi.media.hg) receiver;
                Throwable throwable4 = (Throwable) arg;
                return com.inmobi.media.hg.a(hg2, throwable4);

            case 23:
                com.inmobi.media.ib ib = (com.inmobi.media.ib) receiver;
                B6 b6 = (B6) arg;
                return com.inmobi.media.ib.a(ib, b6);

            case 24:
                com.inmobi.media.r6 r6 = (com.inmobi.media.r6) receiver;
                JSONObject json2 = (JSONObject) arg;
                return com.inmobi.media.r6.a(r6, json2);

            case 25:
                com.inmobi.media.rm rm = (com.inmobi.media.rm) receiver;
                com.inmobi.media.f3 rawData2 = (com.inmobi.media.f3) arg;
                return com.inmobi.media.rm.a(rm, rawData2);

            case 26:
                com.inmobi.media.t2 t2 = (com.inmobi.media.t2) receiver;
                B6 b6_2 = (B6) arg;
                return com.inmobi.media.t2.a(t2, b6_2);

            case 27:
                com.inmobi.media.ub ub = (com.inmobi.media.ub) receiver;
                Of of = (Of) arg;
                return com.inmobi.media.ub.a(ub, of);

            case 28:
                com.ironsource.sdk.controller.v v = (com.ironsource.sdk.controller.v) receiver;
                G8 g8 = (G8) arg;
                return com.ironsource.sdk.controller.v.f(v, g8);

            default:
                com.inmobi.media.v6 v6 = (com.inmobi.media.v6) receiver;
                String str4 = (String) arg;
                return com.inmobi.media.v6.a(v6, str4);
        }
    }
}
