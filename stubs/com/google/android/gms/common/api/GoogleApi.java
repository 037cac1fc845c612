// Stand-in for Play services com.google.android.gms.common.api.GoogleApi: the base of a Play services
// client (such as the Wearable message client). It keeps the listener registrations of all clients,
// by listener key: doRegisterEventListener runs a registration's register call and keeps it;
// doUnregisterEventListener takes the registration with that key and runs its unregister call.
// Listeners are called on getLooper(), the main looper of the client's context.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RegistrationMethods;

import java.util.HashMap;
import java.util.Map;

public abstract class GoogleApi<O> {

    private static final Map<ListenerHolder.ListenerKey<?>, RegistrationMethods> registrations = new HashMap<>();

    private final Context context;

    protected GoogleApi(Context context, Api<O> api, Settings settings) {
        this.context = context;
    }

    public Looper getLooper() {
        return context.getMainLooper();
    }

    public void doRegisterEventListener(RegistrationMethods methods) {
        synchronized (registrations) {
            registrations.put(methods.holder.getListenerKey(), methods);
        }
        methods.register.run();
    }

    public void doUnregisterEventListener(ListenerHolder.ListenerKey<?> listenerKey, int methodKey) {
        RegistrationMethods methods;
        synchronized (registrations) {
            methods = registrations.remove(listenerKey);
        }
        if (methods != null) {
            methods.unregister.run();
        }
    }

    public static final class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();

        private Settings() {
        }
    }
}
