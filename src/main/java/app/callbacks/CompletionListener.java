/*
 * Adapts MediaPlayer completion events by handing the finished player, together with the stored v8
 * owner, to v8.a.
 */
package app.callbacks;

import android.media.MediaPlayer;

import com.inmobi.media.v8;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final v8 owner;

    public CompletionListener(v8 owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        v8.a(owner, mediaPlayer);
    }
}
