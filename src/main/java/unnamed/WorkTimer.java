/*
 * Keeps at most one pending timer task and one listener per work spec id, in two maps guarded by
 * lock. Timer tasks run on a single scheduler thread.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Schedules a ten-minute time limit per work spec id.
 */
public final class WorkTimer {
    public static final String TAG = LogTagFactory.tagWithPrefix("WorkTimer");
    public final HashMap callbacks;
    public final ScheduledExecutorService executor;
    public final Object lock;
    public final HashMap timers;

    public WorkTimer() {
        NamedThreadFactory threadFactory = new NamedThreadFactory();
        threadFactory.kind = 0;
        this.timers = new HashMap();
        this.callbacks = new HashMap();
        this.lock = new Object();
        this.executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    public final void startTimer(String workSpecId, final TimeLimitListener listener) {
        synchronized (lock) {
            LogTagFactory.get().debug(TAG, "Starting timer for " + workSpecId);
            // Any earlier timer for the same id is dropped first. Java monitors are reentrant, so
            // calling stopTimer while holding lock is allowed.
            stopTimer(workSpecId);
            WorkTimerTask timerTask = new WorkTimerTask(this, workSpecId);
            this.timers.put(workSpecId, timerTask);
            this.callbacks.put(workSpecId, listener);
            // The task is scheduled once after 600000 ms. The returned future is not stored, so
            // stopping works through the maps only.
            this.executor.schedule(timerTask, 600000L, TimeUnit.MILLISECONDS);
        }
    }

    public final void stopTimer(String workSpecId) {
        synchronized (this.lock) {
            // An unknown id does nothing. The listener is removed only when a timer entry for the
            // id existed.
            if (((WorkTimerTask) this.timers.remove(workSpecId)) != null) {
                LogTagFactory.get().debug(TAG, "Stopping timer for " + workSpecId);
                this.callbacks.remove(workSpecId);
            }
        }
    }
}
