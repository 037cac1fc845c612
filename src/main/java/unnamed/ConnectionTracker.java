/*
 * Plain holder of connection-tracking state: a context, a network monitor built from it, and a
 * mutable listener, handler, timestamp, start flag and retry count.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public final class ConnectionTracker {
    public final Context context;
    public long lastTimeMs;
    public NetworkMonitor monitor;
    public ConnectionListener listener = null;
    public boolean started = false;
    public Handler handler = null;
    public int retryCount = 0;

    public ConnectionTracker(Context context) {
        this.context = context;
        this.monitor = new NetworkMonitor(context, 1, false);
    }
}
