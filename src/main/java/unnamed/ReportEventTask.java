/*
 * Runnable that reports one analytics event through a target EventDispatcher. Only the target and
 * a type code are stored, and the other constructor arguments do not affect what is sent. run
 * follows the path target.listener.player.analyticsCollector, generates an event time, then sends
 * a fixed event id chosen by type, together with a SharedCallbacks(26).
 */
package unnamed;

public final class ReportEventTask implements Runnable {
    /**
     * Selects the event id: 0→1007, 1→1010, 2→1032, 3→1011, 4→1031, 5→1029, 6→1014, 7→1009,
     * 8→1008, anything else→1012.
     */
    public final int type;
    public final EventDispatcher target;

    /**
     * The only constructor that takes type from the caller; any value outside 0 to 8 sends 1012,
     * and bytesDecoder is not stored.
     */
    public ReportEventTask(EventDispatcher target, Object bytesDecoder, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Fixes type 1, which sends event 1010.
     */
    public ReportEventTask(EventDispatcher target, long unused) {
        this.type = 1;
        this.target = target;
    }

    /**
     * Fixes type 3, which sends event 1011; the size, time and byte arguments are dropped.
     */
    public ReportEventTask(EventDispatcher target, int bufferSizeKB, long elapsedMs, long bytesLoaded) {
        this.type = 3;
        this.target = target;
    }

    /**
     * Fixes type 8, which sends event 1008; the url and measurements are dropped.
     */
    public ReportEventTask(EventDispatcher target, String url, long loadDurationMs, long bytesLoaded) {
        this.type = 8;
        this.target = target;
    }

    /**
     * Fixes type 7, which sends event 1009; format and reuse evaluation are dropped.
     */
    public ReportEventTask(EventDispatcher target, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        this.type = 7;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each branch differs only in the event id, and the event time is generated just before
        // the send.
        switch (this.type) {
            case 0: {
                EventDispatcher eventDispatcher = this.target;
                ComponentListener listener = eventDispatcher.listener;
                int sdkInt = CompatUtil.SDK_INT;
                AnalyticsCollector audioListener = listener.player.analyticsCollector;
                audioListener.sendEvent(audioListener.generateEventTime(), 1007, new SharedCallbacks(26));
                return;
            }

            case 1: {
                EventDispatcher eventDispatcher = this.target;
                ComponentListener listener = eventDispatcher.listener;
                int sdkInt = CompatUtil.SDK_INT;
                AnalyticsCollector audioListener = listener.player.analyticsCollector;
                audioListener.sendEvent(audioListener.generateEventTime(), 1010, new SharedCallbacks(26));
                return;
            }

            // Types 2, 4, 5, 6 and the default are reachable only through the constructor that
            // takes an explicit type.
            case 2: {
                EventDispatcher eventDispatcher = this.target;
                ComponentListener listener = eventDispatcher.listener;
                int sdkInt = CompatUtil.SDK_INT;
                AnalyticsCollector audioListener = listener.player.analyticsCollector;
                audioListener.sendEvent(audioListener.generateEventTime(), 1032, new SharedCallbacks(26));
                return;
            }

            case 3: {
                EventDispatcher eventDispatcher = this.target;
                ComponentListener listener = eventDispatcher.listener;
                int sdkInt = CompatUtil.SDK_INT;
                AnalyticsCollector audioListener = listener.player.analyticsCollector;
                audioListener.sendEvent(audioListener.generateEventTime(), 1011, new SharedCallbacks(26));
                return;
            }

            case 4: {
                EventDispatcher eventDispatcher = this.target;
                ComponentListener listener = eventDispatcher.listener;
                int sdkInt = CompatUtil.SDK_INT;
                AnalyticsCollector audioListener = listener.player.analyticsCollector;
                audioListener.sendEvent(audioListener.generateEventTime(), 1031, new SharedCallbacks(26));
                return;
            }

            case 5: {
                EventDispatcher eventDispatcher = this.target;
                ComponentListener listener = eventDispatcher.listener;
                int sdkInt = CompatUtil.SDK_INT;
                AnalyticsCollector audioListener = listener.player.analyticsCollector;
                audioListener.sendEvent(audioListener.generateEventTime(), 1029, new SharedCallbacks(26));
                return;
            }

            case 6: {
                EventDispatcher eventDispatcher = this.target;
                ComponentListener listener = eventDispatcher.listener;
                int sdkInt = CompatUtil.SDK_INT;
                AnalyticsCollector audioListener = listener.player.analyticsCollector;
                audioListener.sendEvent(audioListener.generateEventTime(), 1014, new SharedCallbacks(26));
                return;
            }

            case 7: {
                EventDispatcher eventDispatcher = this.target;
                ComponentListener listener = eventDispatcher.listener;
                int sdkInt = CompatUtil.SDK_INT;
                AnalyticsCollector audioListener = listener.player.analyticsCollector;
                audioListener.sendEvent(audioListener.generateEventTime(), 1009, new SharedCallbacks(26));
                return;
            }

            case 8: {
                EventDispatcher eventDispatcher = this.target;
                ComponentListener listener = eventDispatcher.listener;
                int sdkInt = CompatUtil.SDK_INT;
                AnalyticsCollector audioListener = listener.player.analyticsCollector;
                audioListener.sendEvent(audioListener.generateEventTime(), 1008, new SharedCallbacks(26));
                return;
            }

            // Covers any type not matched above, including negative values.
            default: {
                EventDispatcher eventDispatcher = this.target;
                ComponentListener listener = eventDispatcher.listener;
                int sdkInt = CompatUtil.SDK_INT;
                AnalyticsCollector audioListener = listener.player.analyticsCollector;
                audioListener.sendEvent(audioListener.generateEventTime(), 1012, new SharedCallbacks(26));
                return;
            }

        }
    }
}
