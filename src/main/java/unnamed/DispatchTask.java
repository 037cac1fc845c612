/*
 * Runnable that stores one callback target, a payload and a flag, and on run forwards them to the
 * handler chosen by kind. The four-argument constructor takes kind directly, while the two typed
 * constructors fix it at 4 and 0 and place their arguments in the fields those cases read. Kinds 0
 * to 3 have their own cases; every other kind, including 4, reaches the default handler.
 */
package unnamed;

import com.inmobi.media.Lj;
import com.inmobi.media.Mj;
import com.ironsource.Ka;
import com.drarilia.megazoomcamera.xzoom.activities.MenuActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;
import com.unity3d.mediation.LevelPlayAdInfo;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final boolean flag;

    public DispatchTask(int i, Object target, Object payload, boolean flag) {
        this.kind = i;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    public DispatchTask(com.ironsource.sdk.controller.v.s controller, boolean flag, String message) {
        this.kind = 4;
        this.target = controller;
        this.flag = flag;
        this.payload = message;
    }

    public DispatchTask(boolean flag, LevelPlayAdInfo levelPlayAdInfo, Ka adCallback) {
        this.kind = 0;
        this.flag = flag;
        this.target = levelPlayAdInfo;
        this.payload = adCallback;
    }

    @Override
    public final void run() {
        int event = this.kind;
        Object payload = this.payload;
        boolean flag = this.flag;
        Object target = this.target;
        // Each case casts target and payload to its own types, so a kind paired with mismatched
        // objects throws ClassCastException when run.
        switch (event) {
            case 0:
                Ka.h(flag, (LevelPlayAdInfo) target, (Ka) payload);
                break;
            case 1:
                Lj.a((Mj) target, (com.inmobi.media.fk) payload, flag);
                break;
            case 2:
                int noOpCode = MenuActivity.NO_OP_CODE;
                ((MenuActivity) target).onPurchaseChanged((String) payload, flag);
                break;
            case 3:
                int zeroValue = SubscriptionActivity.ZERO_VALUE;
                ((SubscriptionActivity) ((CallbackHolder) target).owner).onPurchaseFinished((String) payload, flag);
                break;
            default:
                com.ironsource.sdk.controller.v.s.c((com.ironsource.sdk.controller.v.s) target, flag, (String) payload);
        }
    }
}
