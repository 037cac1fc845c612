/*
 * A single-argument function whose behavior is fixed by the type code given at construction. Most
 * codes cast the argument to one expected type and return what a static helper yields for it, so
 * an argument of the wrong type throws ClassCastException. A few codes compute their answer
 * inline.
 */
package unnamed;

import com.google.android.gms.appset.AppSetIdInfo;
import com.inmobi.media.E6;
import com.inmobi.media.Ej;
import com.inmobi.media.Fh;
import com.inmobi.media.Ll;
import com.inmobi.media.Mj;
import com.inmobi.media.Qa;
import com.inmobi.media.Ta;
import com.inmobi.media.Tf;
import com.inmobi.media.Tg;
import com.inmobi.media.U7;
import com.inmobi.media.V1;
import com.inmobi.media.X3;
import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations;
import com.ironsource.Bb;
import com.ironsource.Ce;
import com.ironsource.Ld;
import com.ironsource.Sa;
import com.ironsource.T0;
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper;
import com.unity3d.ads.adplayer.FullScreenWebViewDisplay;
import com.unity3d.ads.core.data.datasource.UniversalRequestDataStoreProvider;
import com.unity3d.services.core.di.ServiceProvider;
import com.unity3d.services.core.di.ServicesRegistry;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public final class SwitchFunction implements UnaryFunction {
    public final int type;

    public SwitchFunction(int i) {
        this.type = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every code from 0 through 28 has its own branch, and case order does not matter.
        switch (this.type) {

            case 13:
                ElementIterable elementIterable = (ElementIterable) obj;
                return elementIterable.iterator();
            case 27:
                return com.ironsource.c4.c((AdapterBaseWrapper) obj);
            case 23:
                return UniversalRequestDataStoreProvider.b((DataStoreError) obj);
            case 17:
                return ServiceProvider.x3((ServicesRegistry) obj);
            case 7:
                return Ej.a((JSONObject) obj);
            case 21:
                return TimeoutConfigurations.a((JSONObject) obj);
            case 24:
                return V1.a((AppSetIdInfo) obj);
            case 0:
                return Bb.b((Map.Entry) obj);
            case 20:
                return Tg.a((WeakReference) obj);
            case 12:
                return Sa.b((Sa) obj);
            case 10:
                return Ld.b((T0) obj);
            case 11:
                return Ll.a((NamedIcon) obj);
            case 9:
                return FullScreenWebViewDisplay.d((DisplayEvent) obj);
            case 25:
                return X3.a((com.inmobi.media.f3) obj);
            case 8:
                return Fh.a((String) obj);
            case 18:
                return Ta.a((Qa) obj);
            case 2:
                ContextElement contextElement = (ContextElement) obj;
                // Returns the element as TypedContextElement when it is one and null otherwise; a
                // null argument also yields null, since instanceof is false for null.
                if (contextElement instanceof TypedContextElement) {
                    return (TypedContextElement) contextElement;
                }
                return null;
            case 22:
                return U7.a((Ej) obj);
            case 6:
                return Ej.a((Mj) obj);
            case 5:
                return Ej.b((Mj) obj);
            case 4:
                return Ej.c((Mj) obj);
            case 28:
                return com.inmobi.media.di.a((String) obj);
            case 3:
                // Unboxing requires a non-null Integer; anything else throws NullPointerException
                // or ClassCastException.
                int value = ((Integer) obj).intValue();
                return E6.a(value);
            case 1:
                return Ce.e((StackTraceElement) obj);
            case 15:
                // Tests the argument's runtime class against the named class and returns false for
                // null instead of throwing.
                return Boolean.valueOf(io.bidmachine.analytics.internal.h.a.class.isInstance(obj));
            case 26:
                return com.ironsource.c3.b((JSONObject) obj);
            case 14:
                // Returns the argument itself, unchanged.
                return obj;
            case 19:
                return Tf.a((Map.Entry) obj);
            case 16:
                // Reports only whether the argument is null, and accepts any type.
                return Boolean.valueOf(obj == null);
            default:
                // Reached only for codes outside 0 to 28, such as 29 or -1; the argument must be a
                // String and is passed with a fixed tag.
                return com.inmobi.media.hi.a("a_i_dep", (String) obj);
        }
    }
}
