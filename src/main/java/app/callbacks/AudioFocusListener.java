/*
 * Adapts Android audio-focus changes by forwarding each focus-change code, together with the
 * stored p7 owner, to p7.a.
 */
package app.callbacks;

import android.media.AudioManager;

import com.inmobi.media.p7;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final p7 owner;

    public AudioFocusListener(p7 owner) {
        this.owner = owner;
    }

    @Override
    public final void onAudioFocusChange(int i) {
        p7.a(owner, i);
    }
}
