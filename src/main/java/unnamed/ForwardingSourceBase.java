/*
 * Media source that wraps exactly one child: metadata calls go straight to the delegate,
 * preparation prepares the delegate as its only child under a null id, and each child timeline
 * update is handed to the subclass through onTimelineChanged.
 */
package unnamed;

public abstract class ForwardingSourceBase extends CompositeSourceBase {
    public final MediaSource delegate;

    public ForwardingSourceBase(MediaSource mediaSource) {
        this.delegate = mediaSource;
    }

    public final void refreshInternal() {
        prepareChildSource(null, this.delegate);
    }

    @Override
    public void addEventListener(SessionOptions sessionOptions) {
        this.delegate.addEventListener(sessionOptions);
    }

    public void onRefresh() {
        refreshInternal();
    }

    @Override
    public final Timeline getTimeline() {
        return this.delegate.getTimeline();
    }

    @Override
    public final SessionOptions getSessionOptions() {
        return this.delegate.getSessionOptions();
    }

    @Override
    public final boolean isSingleWindow() {
        return this.delegate.isSingleWindow();
    }

    @Override
    public final void prepareSource(TransferObserver bandwidthMeter) {
        // The meter and a new handler are stored before onRefresh, so they are in place when the
        // child is prepared.
        this.bandwidthMeter = bandwidthMeter;
        this.handler = MediaUtil.createHandler(null);
        onRefresh();
    }

    @Override
    public final MediaPeriodId getChildPeriodId(Object obj, MediaPeriodId mediaPeriodId) {
        Void id = (Void) obj;
        return transformPeriod(mediaPeriodId);
    }

    @Override
    public final long getChildMediaTime(long j, Object obj) {
        Void id = (Void) obj;
        return j;
    }

    @Override
    public final int getChildWindowIndex(int i, Object obj) {
        Void id = (Void) obj;
        return i;
    }

    @Override
    public final void onChildSourceInfoRefreshed(Object obj, MediaSource mediaSource, Timeline timeline) {
        Void id = (Void) obj;
        onTimelineChanged(timeline);
    }

    public MediaPeriodId transformPeriod(MediaPeriodId mediaPeriodId) {
        return mediaPeriodId;
    }

    public abstract void onTimelineChanged(Timeline timeline);
}
