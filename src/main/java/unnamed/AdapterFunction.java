/*
 * Function whose variant, fixed at construction, picks which of six static methods receives the
 * argument, cast to that method's parameter type. Variants 0 to 4 each map to one case, and any
 * other value falls to the Runnable case; an argument of the wrong type throws ClassCastException.
 */
package unnamed;

import org.json.JSONObject;

public final class AdapterFunction implements Function {
    public final int variant;

    public AdapterFunction(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return com.inmobi.media.hj.a((com.inmobi.media.f3) obj);
            case 1:
                return com.inmobi.media.im.a((com.inmobi.media.f3) obj);
            case 2:
                return com.inmobi.media.pi.a((com.inmobi.media.qi) obj);
            case 3:
                return com.ironsource.t.d((JSONObject) obj);
            case 4:
                return com.ironsource.t.c((JSONObject) obj);
            default:
                return com.ironsource.x1.d((Runnable) obj);
        }
    }
}
