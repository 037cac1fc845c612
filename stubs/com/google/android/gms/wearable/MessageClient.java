// Stand-in for Play services Wearable com.google.android.gms.wearable.MessageClient: the client for
// messages from connected devices (implemented by wearable.internal.zzgm), and the listener that
// receives them.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;

public abstract class MessageClient extends GoogleApi<Wearable.WearableOptions> {

    protected MessageClient(Context context, GoogleApi.Settings settings) {
        super(context, Wearable.API, settings);
    }

    public interface OnMessageReceivedListener {
        void onMessageReceived(MessageEvent messageEvent);
    }
}
