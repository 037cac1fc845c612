// Stand-in for Play services com.google.android.gms.common.api.internal.ListenerHolder: holds a
// listener with the looper it is called on and its key (the listener and its type name). Two holders
// made for the same listener and type have equal keys, so a listener registered with one holder can
// be unregistered with the key of another. notifyListener posts a call of the listener to its looper.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

public final class ListenerHolder<L> {

    private final Handler handler;
    private final L listener;
    private final ListenerKey<L> listenerKey;

    ListenerHolder(Looper looper, L listener, String listenerType) {
        this.handler = new Handler(looper);
        this.listener = listener;
        this.listenerKey = new ListenerKey<>(listener, listenerType);
    }

    public ListenerKey<L> getListenerKey() {
        return listenerKey;
    }

    public void notifyListener(Notifier<? super L> notifier) {
        handler.post(() -> notifier.notifyListener(listener));
    }

    public interface Notifier<L> {
        void notifyListener(L listener);
    }

    public static final class ListenerKey<L> {
        private final L listener;
        private final String listenerType;

        ListenerKey(L listener, String listenerType) {
            this.listener = listener;
            this.listenerType = listenerType;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ListenerKey)) {
                return false;
            }
            ListenerKey<?> other = (ListenerKey<?>) o;
            return listener == other.listener && listenerType.equals(other.listenerType);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener) * 31 + listenerType.hashCode();
        }
    }
}
