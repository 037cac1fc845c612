// Stand-in for Play services Wearable com.google.android.gms.wearable.internal.zzgj: the call that
// unregisters a message listener from the message client zzgm.
package com.google.android.gms.wearable.internal;

import com.google.android.gms.wearable.MessageClient;

public final class zzgj implements Runnable {

    private final MessageClient.OnMessageReceivedListener listener;

    public zzgj(MessageClient.OnMessageReceivedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        zzgm.messageListeners.remove(listener);
    }
}
