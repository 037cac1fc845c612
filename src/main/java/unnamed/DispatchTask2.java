/*
 * A Runnable that delivers one load-error callback with all its arguments captured up front. The
 * kind value decides how target, first, second and third are cast and which listener receives
 * onLoadError. The error and notifyFlag values pass through unchanged.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;

public final class DispatchTask2 implements Runnable {
    public final Object first;
    public final IOException error;
    public final boolean notifyFlag;
    public final int kind;
    public final Object second;
    public final Object target;

    public final Object third;

    public DispatchTask2(Object target, Object first, Object second, Object third,
                         IOException error, boolean notifyFlag, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.error = error;
        this.notifyFlag = notifyFlag;
    }

    @Override
    public final void run() {
        switch (kind) {
        // Kind 0: first is the listener itself, and the window index and period id are read from
        // the target dispatcher.
        case 0:
            ((LoadEventListener) this.first).onLoadError(((LoadEventDispatcher) this.target).windowIndex,
                    ((LoadEventDispatcher) this.target).periodId,
                    ((LoadInfo) this.second), ((LoadData) this.third), this.error,
                    this.notifyFlag);
            return;
        // Kind 1: first is a Pair of window index and period key, and the callback goes to the
        // event handler of the target's source.
        case 1:
            ((AnalyticsEventSink) ((ListenerForwarder) this.target).source.eventHandler).onLoadError((Integer) ((Pair) this.first).first,
                    (PeriodKey) ((Pair) this.first).second, (LoadEventData) this.second,
                    (MediaData) this.third, this.error, this.notifyFlag);
            return;
        // Any other kind: first is again a Pair, and the callback goes to the event handler of the
        // target's parent composite source. If the objects do not match the kind, a
        // ClassCastException is thrown.
        default:
            ((EventSink) ((CompositeSource) ((CompositeSourceListener) this.target).parent).eventHandler).onLoadError((Integer) ((Pair) this.first).first,
                    (PeriodIdentifier) ((Pair) this.first).second, (LoadInfo) this.second,
                    (LoadData) this.third, this.error, this.notifyFlag);
            return;
        }
    }
}
