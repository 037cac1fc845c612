/*
 * On each source info callback, ignores its arguments and marks stage 2, then event 22, on the
 * owner's state reporter.
 */
package unnamed;

public final class ReportingCallback implements ReportingListener {
    public final ReportOwner owner;

    public ReportingCallback(ReportOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onSourceInfo(MediaSource mediaSource, Timeline timeline) {
        EventReporter eventReporter = ((OwnerState) this.owner.state).reporter;
        eventReporter.markStage(2);
        eventReporter.markEvent(22);
    }
}
