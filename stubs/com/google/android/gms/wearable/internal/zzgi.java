// Stand-in for Play services Wearable com.google.android.gms.wearable.internal.zzgi: the call that
// registers a message listener (with its holder and intent filters) with the message client zzgm.
package com.google.android.gms.wearable.internal;

import android.content.IntentFilter;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.wearable.MessageClient;

public final class zzgi implements Runnable {

    private final MessageClient.OnMessageReceivedListener listener;
    private final ListenerHolder<MessageClient.OnMessageReceivedListener> holder;

    public zzgi(MessageClient.OnMessageReceivedListener listener,
                ListenerHolder<MessageClient.OnMessageReceivedListener> holder, IntentFilter[] filters) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public void run() {
        zzgm.messageListeners.put(listener, holder);
    }
}
