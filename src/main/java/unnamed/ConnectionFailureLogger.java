/*
 * Handles a Play services connection failure by passing the ConnectionResult unchanged to the
 * static method mc.a.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class ConnectionFailureLogger implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        com.inmobi.media.mc.a(connectionResult);
    }
}
