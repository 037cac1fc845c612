/*
 * Holds one tracked state value shared by a set of listeners, with every read and write of that
 * state and set done under a single lock. Subclasses supply the state and start and stop the
 * underlying tracking. A state change queues a notification task on the executor instead of
 * calling listeners directly.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class ConstraintTracker {
    public static final String TAG = LogTagFactory.createTag("ConstraintTracker");
    public final Context appContext;
    public Object currentState;
    public final Object lock = new Object();
    public final LinkedHashSet listeners = new LinkedHashSet<>();
    public final WorkSpecModel taskExecutor;

    public ConstraintTracker(Context context, WorkSpecModel workSpecModel) {
        this.appContext = context.getApplicationContext();
        this.taskExecutor = workSpecModel;
    }

    public abstract Object getInitialState();

    public final void removeListener(TrackerListener listener) {
        synchronized (this.lock) {
            // Tracking stops only when this call actually removed a listener and that was the last
            // one, so removing an unknown listener from an empty set does nothing.
            if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public final void setState(Object obj) {
        synchronized (this.lock) {
            Object obj2 = this.currentState;
            // Checks identity first, then equals, so an equal value or null replacing null causes
            // no notification.
            if (obj2 != obj && (obj2 == null || !obj2.equals(obj))) {
                // The queued ThreadRunnable gets a new list copied under the lock, so listeners
                // added or removed later do not change who hears about this change; the cast
                // requires taskExecutor to be a DefaultWorkSpecModel.
                this.currentState = obj;
                ((SerialTaskQueue) ((DefaultWorkSpecModel) this.taskExecutor).executor).execute(new ThreadRunnable(7, this, new ArrayList(this.listeners), false));
            }
        }
    }

    public abstract void startTracking();

    public abstract void stopTracking();
}
