/*
 * Adapts MediaPlayer error callbacks by forwarding the player and both error codes, together with
 * the v8 owner, to v8.a.
 */
package app.callbacks;

import android.media.MediaPlayer;

import com.inmobi.media.v8;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final v8 owner;

    public ErrorListener(v8 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        // Android treats true as handled; on false the player goes on to call its completion
        // listener.
        return v8.a(owner, mediaPlayer, i, i2);
    }
}
