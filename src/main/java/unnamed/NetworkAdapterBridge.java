/*
 * Serves four interfaces with one object by casting the stored receiver to the type each method
 * needs. a(B, H) forwards to a qc helper when scope is 1 and to an x6 helper otherwise;
 * a(NoArgFunction) treats the receiver as a Handler, a(boolean) as an r9, and get as a
 * NetworkConfig. A given receiver suits only some of these methods, and the rest throw
 * ClassCastException.
 */
package unnamed;

import android.os.Handler;

import com.ironsource.A;
import com.ironsource.B;
import com.ironsource.D;
import com.ironsource.H;
import com.ironsource.Pc;

import io.bidmachine.NetworkConfig;

public final class NetworkAdapterBridge implements com.ironsource.ng, D, Pc, ValueSupplier
{
    public final int scope;
    public final Object receiver;

    /**
     * Only a(B, H) reads scope; every other method ignores it.
     */
    public NetworkAdapterBridge(Object receiver, int scope) {
        this.scope = scope;
        this.receiver = receiver;
    }

    @Override
    public A a(B context, H callback) {
        switch (scope) {
            case 1:
                com.ironsource.qc qcThis = (com.ironsource.qc) receiver;
                return com.ironsource.qc.l(qcThis, context, callback);

            default:
                return com.ironsource.x6.c((com.ironsource.x6) receiver, context, callback);
        }
    }

    @Override
    public void a(NoArgFunction callback) {
        Handler handler = (Handler) receiver;
        com.ironsource.og.b(handler, callback);
    }

    @Override
    public void a(boolean isEnabled) {
        com.ironsource.r9 appState = (com.ironsource.r9) receiver;
        com.ironsource.r9.c(appState, isEnabled);
    }
    @Override
    public Object get() {
        NetworkConfig config = (NetworkConfig) receiver;
        // Builds the message from fixed text followed by the config's network key.
        Object result = PreferenceKeys.concat("Load network from json config completed successfully: ", config.getNetworkKey());
        return result;
    }
}
