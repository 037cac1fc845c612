/*
 * Queues tasks in FIFO order and hands them to a delegate executor. A new task is dispatched only
 * when no task is recorded as active, and the queue and active slot are guarded by the instance
 * lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final Executor delegate;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable active;

    public SerialExecutor(Executor executor) {
        this.delegate = executor;
    }

    public final synchronized void runNext() {
        Runnable poll = this.tasks.poll();
        // Once the queue is empty, active becomes null, so the next execute call dispatches at
        // once.
        this.active = poll;
        if (poll != null) {
            this.delegate.execute(poll);
        }
    }

    @Override
    public final synchronized void execute(Runnable command) {
        // The command is wrapped in a ThreadRunnable before it is queued.
        this.tasks.offer(new ThreadRunnable(21, this, command, false));
        if (this.active == null) {
            runNext();
        }
    }
}
