// Stand-in for Play services Wearable com.google.android.gms.wearable.internal.zzgm: the message
// client that Wearable.getMessageClient(activity) would return. It keeps the registered message
// listeners with their holders (added by zzgi, removed by zzgj) and notifies them of a message.
package com.google.android.gms.wearable.internal;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class zzgm extends MessageClient {

    static final Map<MessageClient.OnMessageReceivedListener, ListenerHolder<MessageClient.OnMessageReceivedListener>>
            messageListeners = new ConcurrentHashMap<>();

    public zzgm(Activity activity, GoogleApi.Settings settings) {
        super(activity, settings);
    }

    public static void notifyMessageListeners(MessageEvent event) {
        for (ListenerHolder<MessageClient.OnMessageReceivedListener> holder : messageListeners.values()) {
            holder.notifyListener(listener -> listener.onMessageReceived(event));
        }
    }
}
