// Stand-in for Play services Wearable com.google.android.gms.wearable.Wearable: the Wearable API
// and its options type. There is no watch here: deliverMessage(path, data) is the entry point that
// stands for a message arriving from a connected device (tests use it). It hands the message to
// every MessageClient.OnMessageReceivedListener registered at that moment, each called on its own
// looper (the main looper); a listener that was unregistered gets nothing.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.wearable.internal.zzgm;

public final class Wearable {

    public static final Api<WearableOptions> API = new Api<>("Wearable.API");

    private Wearable() {
    }

    public static void deliverMessage(String path, byte[] data) {
        zzgm.notifyMessageListeners(new MessageEvent() {
            @Override
            public String getPath() {
                return path;
            }

            @Override
            public byte[] getData() {
                return data;
            }
        });
    }

    public static final class WearableOptions {
        private WearableOptions() {
        }
    }
}
