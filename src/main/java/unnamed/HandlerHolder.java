/*
 * Groups a ServiceConfig, a CoroutineScopeHolder and an Android Handler into one object whose
 * references are set once by the constructor and never reassigned.
 */
package unnamed;

import android.os.Handler;

public final class HandlerHolder {
    public final ServiceConfig config;
    public final CoroutineScopeHolder scopeHolder;
    public final Handler handler;

    public HandlerHolder(ServiceConfig listener, CoroutineScopeHolder executor, Handler handler) {
        this.config = listener;
        this.scopeHolder = executor;
        this.handler = handler;
    }
}
