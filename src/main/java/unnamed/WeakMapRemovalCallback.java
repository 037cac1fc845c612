/*
 * Handles the status result for a registration kept in a shared map. On failure the entry for key
 * is removed under the map's lock and its l0 method is called, and the status is passed on in
 * every case. The map and key are held weakly, so the callback never keeps them alive, and removal
 * is skipped once either is collected.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.zzjn;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class WeakMapRemovalCallback extends StatusCallbackBase {
    public final WeakReference mapRef;
    public final WeakReference keyRef;

    public WeakMapRemovalCallback(HashMap map, Object key, ResultSink sink) {
        super(sink);
        this.mapRef = new WeakReference(map);
        this.keyRef = new WeakReference(key);
    }

    @Override
    public final void onStatus(Status status) {
        Map map = (Map)this.mapRef.get();
        Object key = this.keyRef.get();
        if(!status.getStatus().isSuccess() && map != null && key != null) {
            synchronized(map) {
                zzjn registration = (zzjn)map.remove(key);
                if(registration != null) {
                    registration.l0();
                }
            }
        }

        this.deliverResult(status);
    }
}
