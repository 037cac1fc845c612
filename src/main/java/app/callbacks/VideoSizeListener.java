/*
 * Adapts MediaPlayer video-size changes for one of two View types, which kind selects. The View
 * target is cast when the callback fires.
 */
package app.callbacks;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.B6;
import com.inmobi.media.v8;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final int kind;
    public final View target;

    public VideoSizeListener(View target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {
        switch (kind) {
            // Kind 0 needs target to be a B6, and other kinds need a v8. A mismatch throws
            // ClassCastException on the first size change.
            case 0 -> B6.a((B6) target, mediaPlayer, i, i2);
            default -> v8.c((v8) target, mediaPlayer, i, i2);
        }
    }
}
