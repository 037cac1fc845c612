/*
 * Adapts MediaPlayer buffering updates by forwarding the player and its buffered-percent value,
 * together with the stored v8 owner, to v8.a.
 */
package app.callbacks;

import android.media.MediaPlayer;

import com.inmobi.media.v8;

public final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    public final v8 owner;

    public BufferingListener(v8 owner) {
        this.owner = owner;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        v8.a(owner, mediaPlayer, i);
    }
}
