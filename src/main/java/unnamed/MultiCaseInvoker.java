/*
 * Defers one call with five stored arguments until invoke. Action 0 forwards them to
 * HandleInvocationsFromAdViewer.v as a viewer, three strings and an AdObject. Action 1 and any
 * other value go to one of two Rn.a overloads: one takes an ArrayList and a kj2, the other takes
 * two gj2 values.
 */
package unnamed;

import com.inmobi.media.Rn;
import com.unity3d.ads.core.data.model.AdObject;
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer;

import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public final class MultiCaseInvoker implements Function0 {
    public final int action;
    public final Object owner;
    public final Object subject;
    public final Serializable firstValue;
    public final Serializable secondValue;
    public final Object payload;

    /**
     * The action comes last. The argument types must match it, because the casts happen only
     * inside invoke, so a mismatch surfaces as a ClassCastException there rather than at
     * construction.
     */
    public MultiCaseInvoker(Object obj, Object obj2, Serializable serializable, Serializable serializable2, Object obj3, int i) {
        this.action = i;
        this.owner = obj;
        this.subject = obj2;
        this.firstValue = serializable;
        this.secondValue = serializable2;
        this.payload = obj3;
    }

    public final Object invoke() {
        int i = this.action;
        Object obj = this.payload;
        Serializable serializable = this.secondValue;
        Serializable serializable2 = this.firstValue;
        Object obj2 = this.subject;
        Object obj3 = this.owner;
        switch (i) {
            case 0:
                return HandleInvocationsFromAdViewer.v((HandleInvocationsFromAdViewer) obj3, (String) obj2, (String) serializable2, (String) serializable, (AdObject) obj);
            case 1:
                return Rn.a((XmlPullParser) obj3, (Rn) obj2, (ArrayList) serializable2, (kj2) serializable, (ArrayList) obj);
            default:
                // Every action other than 0 and 1 takes this overload.
                return Rn.a((XmlPullParser) obj3, (Rn) obj2, (gj2) serializable2, (gj2) serializable, (ArrayList) obj);
        }
    }
}
