/*
 * Applies the player session's log session id to an AudioTrack, unless the id equals the sentinel
 * from SwitchDispatcher.noLogSessionId().
 */
package unnamed;

import android.media.AudioTrack;
import android.media.metrics.LogSessionId;

public abstract class AudioTrackLogSession {
    public static void applyLogSessionId(AudioTrack audioTrack, PlayerSession playerSession) {
        LogSessionHolder logSessionHolder = playerSession.logSessionHolder;
        // Makes a null holder fail here with a NullPointerException.
        logSessionHolder.getClass();
        LogSessionId logSessionId = logSessionHolder.logSessionId;
        if (!logSessionId.equals(SwitchDispatcher.noLogSessionId())) {
            audioTrack.setLogSessionId(logSessionId);
        }
    }
}
