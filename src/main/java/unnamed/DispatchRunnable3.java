/*
 * Runs one of sixteen actions chosen by caseId, with first as the target and second as the
 * argument. Cases 0 to 9 and 11 to 14, and the default, cast both values to the types that case
 * expects and pass them to one static method. Case 10 does its work inline. Any caseId without its
 * own case, including a negative one, falls to the default. A value of the wrong type throws
 * ClassCastException when run.
 */
package unnamed;

import com.inmobi.ads.InMobiAudio;
import com.inmobi.media.Ej;
import com.ironsource.B1;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayInitListener;

import io.bidmachine.DeviceInfo;
import io.bidmachine.protobuf.InitRequest;

import java.util.Map;

public final class DispatchRunnable3 implements Runnable {
    /**
     * Fixed at construction; run reads first and second as the types this branch expects.
     */
    public final int caseId;
    public final Object first;
    public final Object second;

    public DispatchRunnable3(int caseId, Object first, Object second) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int caseId = this.caseId;
        Object argument = this.second;
        Object target = this.first;
        switch (caseId) {
            case 0:
                com.inmobi.media.n1.a((com.inmobi.media.n1) target, (Ej) argument);
                break;
            case 1:
                com.inmobi.media.n1.a((com.inmobi.media.n1) target, (com.inmobi.media.sm) argument);
                break;
            case 2:
                com.inmobi.media.p2.a((com.inmobi.media.p2) target, (InMobiAudio) argument);
                break;
            case 3:
                // Unlike the neighbouring cases, first is cast to Throwable here and second to the
                // p6 type.
                com.ironsource.p6.M((Throwable) target, (com.ironsource.p6) argument);
                break;
            case 4:
                com.ironsource.p6.P((com.ironsource.p6) target, (Listener) argument);
                break;
            case 5:
                com.ironsource.pb.j((com.ironsource.pb) target, (LevelPlayAdError) argument);
                break;
            case 6:
                com.ironsource.pb.k((com.ironsource.pb) target, (String) argument);
                break;
            case 7:
                com.ironsource.pb.g((com.ironsource.pb) target, (com.ironsource.rb) argument);
                break;
            case 8:
                com.ironsource.s6.b((com.ironsource.s6) target, (LevelPlayAdInfo) argument);
                break;
            case 9:
                com.ironsource.sb.e((com.ironsource.sb) target, (Map) argument);
                break;
            case 10:
                // Copies the device model and hardware version into the InitRequest builder. Each
                // value is checked on its own, so a null model leaves that field unset but still
                // lets a non-null hardware version through.
                DeviceInfo deviceInfo = (DeviceInfo) target;
                InitRequest.Builder builder = (InitRequest.Builder) argument;
                String model = deviceInfo.getModel();
                if (model != null) {
                    builder.setModel(model);
                }
                String hwv = deviceInfo.getHWV();
                if (hwv != null) {
                    builder.setHwv(hwv);
                    break;
                }
                break;
            case 11:
                com.ironsource.u6.b((com.ironsource.u6) target, (LevelPlayAdInfo) argument);
                break;
            case 12:
                com.ironsource.sdk.controller.v.e((com.ironsource.sdk.controller.v) target, (String) argument);
                break;
            case 13:
                com.ironsource.x1.c((com.ironsource.x1) target, (B1) argument);
                break;
            case 14:
                com.inmobi.media.xd.a((com.inmobi.media.f3) target, (com.inmobi.media.xd) argument);
                break;
            // First is cast to LevelPlayInitListener here, so any caseId outside 0 to 14 needs a
            // listener in first.
            default:
                com.ironsource.zb.d((LevelPlayInitListener) target, (com.ironsource.db) argument);
                break;
        }
    }
}
