/*
 * Listens for the platform's audio-becoming-noisy broadcast and, on receipt, posts an
 * IndexedRunnable built from this receiver and the number 8 to the event dispatcher, so the
 * handling runs on that handler rather than inside onReceive.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public final class NoisyAudioReceiver extends BroadcastReceiver {
    public final HandlerWrapper eventDispatcher;
    public final NoisyAudioListener listener;
    public final NoisyAudioManager playerController;

    public NoisyAudioReceiver(NoisyAudioManager playerController, HandlerWrapper eventDispatcher, NoisyAudioListener listener) {
        this.playerController = playerController;
        this.eventDispatcher = eventDispatcher;
        this.listener = listener;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            this.eventDispatcher.post(new IndexedRunnable(this, 8));
        }
    }
}
