// Stand-in for Play services Wearable com.google.android.gms.wearable.MessageEvent: a message from a
// connected device (a watch): its path, such as "/zoom_plus", and its data.
package com.google.android.gms.wearable;

public interface MessageEvent {

    String getPath();

    byte[] getData();
}
