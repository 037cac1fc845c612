// Stand-in for Play services com.google.android.gms.common.api.internal.ListenerHolders: makes the
// ListenerHolder for a listener, its looper and its type name.
package com.google.android.gms.common.api.internal;

import android.os.Looper;

public final class ListenerHolders {

    private ListenerHolders() {
    }

    public static <L> ListenerHolder<L> createListenerHolder(L listener, Looper looper, String listenerType) {
        return new ListenerHolder<>(looper, listener, listenerType);
    }
}
