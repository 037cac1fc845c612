/*
 * bind wraps an E5 in a ConnectionRequest and registers it with the held binder, which must be a
 * RemoteService. A true result yields a ServiceBinding of binder, request and component, while
 * false or a RemoteException yields null.
 */
package unnamed;

import android.content.ComponentName;
import android.os.RemoteException;

import com.inmobi.media.E5;

public abstract class ServiceConnectionBase {
    public final RemoteBinder binder;
    public final ComponentName componentName;

    public ServiceConnectionBase(RemoteBinder iCustomTabsService, ComponentName componentName) {
        this.binder = iCustomTabsService;
        this.componentName = componentName;
    }

    public final ServiceBinding bind(E5 e5) {
        RemoteBinder iCustomTabsService = this.binder;
        ConnectionRequest serviceCallback = new ConnectionRequest(e5);
        try {
            if (!((RemoteService) iCustomTabsService).register(serviceCallback)) {
                return null;
            }
        } catch (RemoteException e) {
            return null;
        }
        return new ServiceBinding(iCustomTabsService, serviceCallback, this.componentName);
    }
}
