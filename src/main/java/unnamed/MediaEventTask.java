/*
 * Runnable that reports one media playback milestone for an OmidVideoSession, chosen by eventType
 * at construction. Each run reads the session's MediaEvents. When they are present, it calls the
 * matching method and logs the event name against the session target; when they are absent, it
 * does nothing. Any Throwable thrown inside a branch goes to TaskRunner.logError and is not
 * rethrown.
 */
package unnamed;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

public final class MediaEventTask implements Runnable {

    /**
     * 0 first quartile, 1 resume, 2 pause, 3 third quartile, 4 midpoint, 5 complete, and any other
     * value skipped.
     */
    public final int eventType;
    public final OmidVideoSession adSession;

    public MediaEventTask(OmidVideoSession webSession, int eventType) {
        this.eventType = eventType;
        this.adSession = webSession;
    }

    @Override
    public final void run() {
        int i = this.eventType;
        OmidVideoSession webSession = this.adSession;
        switch (i) {
            case 0:
                try {
                    // mediaEvents is read when the task runs, not when it is built, so the session
                    // is seen as it is at run time.
                    MediaEvents mediaEvents = webSession.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.firstQuartile();
                        // The log line is written only after the event call returns, so a throwing
                        // call logs the error instead.
                        TaskRunner.logEvent(webSession.target, "onMediaFirstQuartile");
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    TaskRunner.logError(e);
                    return;
                }
            case 1:
                try {
                    MediaEvents mediaEvents = webSession.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.resume();
                        TaskRunner.logEvent(webSession.target, "onMediaResumed");
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    TaskRunner.logError(e);
                    return;
                }
            case 2:
                try {
                    MediaEvents mediaEvents = webSession.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.pause();
                        TaskRunner.logEvent(webSession.target, "onMediaPaused");
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    TaskRunner.logError(e);
                    return;
                }
            case 3:
                try {
                    MediaEvents mediaEvents = webSession.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.thirdQuartile();
                        TaskRunner.logEvent(webSession.target, "onMediaThirdQuartile");
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    TaskRunner.logError(e);
                    return;
                }
            case 4:
                try {
                    MediaEvents mediaEvents = webSession.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.midpoint();
                        TaskRunner.logEvent(webSession.target, "onMediaMidpoint");
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    TaskRunner.logError(e);
                    return;
                }
            case 5:
                try {
                    // notifyAdEnded runs before the null check, so the session is told the ad
                    // ended even without MediaEvents; an exception from it skips complete().
                    webSession.notifyAdEnded();
                    MediaEvents mediaEvents = webSession.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.complete();
                        TaskRunner.logEvent(webSession.target, "onMediaCompleted");
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    TaskRunner.logError(e);
                    return;
                }
            default:
                try {
                    MediaEvents mediaEvents = webSession.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.skipped();
                        TaskRunner.logEvent(webSession.target, "onMediaSkipped");
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    TaskRunner.logError(e);
                    return;
                }
        }
    }
}
