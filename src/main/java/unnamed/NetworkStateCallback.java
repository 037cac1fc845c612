/*
 * Network callback whose reactions depend on type. Type 0 logs capability changes and losses, and
 * refreshes an a52 tracker by passing the result of its f to its c. Type 1 posts a StateChangeTask
 * to DebugLog's main handler: true when a network becomes available, false when one is lost.
 * Callbacks with no matching case fall through to the base class.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final int type;
    public final Object target;

    public NetworkStateCallback(Object obj, int i) {
        super();
        this.type = i;
        this.target = obj;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onAvailable(Network network) {
        switch (this.type) {
            case 1:
                StateChangeTask task = new StateChangeTask(this, true, 1);
                // The state change is delivered by a post to the handler rather than run inline on
                // the callback's thread.
                Handler handler = DebugLog.mainHandler();
                handler.post(task);
                return;
            default:
                // Type 0 does nothing extra when a network becomes available.
                super.onAvailable(network);
                return;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        switch (this.type) {
            case 0:
                sn1.d().b(a52.j, "Network capabilities changed: " + String.valueOf(networkCapabilities));
                a52 tracker = (a52) this.target;
                // Capability changes and losses trigger the same refresh, so both paths stay
                // identical.
                tracker.c(tracker.f());
                return;
            default:
                super.onCapabilitiesChanged(network, networkCapabilities);
                return;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        switch (this.type) {
            case 0:
                sn1.d().b(a52.j, "Network connection lost");
                a52 tracker = (a52) this.target;
                tracker.c(tracker.f());
                return;
            default:
                // Any type other than 0, not only type 1, posts a false state change here.
                StateChangeTask task = new StateChangeTask(this, false, 1);
                Handler handler = DebugLog.mainHandler();
                handler.post(task);
                return;
        }
    }
}
