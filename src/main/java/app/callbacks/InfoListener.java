/*
 * Adapts MediaPlayer info callbacks by forwarding the player, the info code and its extra value,
 * together with the v8 owner, to v8.b.
 */
package app.callbacks;

import android.media.MediaPlayer;

import com.inmobi.media.v8;

public final class InfoListener implements MediaPlayer.OnInfoListener {
    public final v8 owner;

    public InfoListener(v8 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
        // The boolean from v8.b goes back to MediaPlayer, which takes true to mean the info was
        // handled.
        return v8.b(owner, mediaPlayer, i, i2);
    }
}
