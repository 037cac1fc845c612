/*
 * When run, reports a media start with its duration and volume to the owner's MediaEvents, then
 * logs it.
 */
package unnamed;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

public final class MediaStartTask implements Runnable {
    public final float durationMs;
    public final OmidMediaTracker owner;
    public final float volume;

    public MediaStartTask(OmidMediaTracker owner, float durationMs, float volume) {
        this.owner = owner;
        this.durationMs = durationMs;
        this.volume = volume;
    }

    @Override // java.lang.Runnable
    public final void run() {
        OmidMediaTracker owner = this.owner;
        try {
            MediaEvents mediaEvents = owner.mediaEvents;
            if (mediaEvents != null) {
                // MediaEvents takes seconds, so 15000 ms becomes 15.0. With no MediaEvents,
                // nothing is reported or logged.
                mediaEvents.start(this.durationMs / 1000.0f, this.volume);
                OmidMediaTracker.log("onMediaStarted");
            }
        } catch (Throwable error) {
            // Any failure, including one from start, is logged and not rethrown.
            TaskRunner.logError(error);
        }
    }
}
