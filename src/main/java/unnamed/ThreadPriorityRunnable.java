/*
 * Wraps a task and picks how to run it by type. Type 0 sets the current thread's priority to 10
 * and lets exceptions propagate; any other type logs an Exception thrown by the task and swallows
 * it.
 */
package unnamed;

public final class ThreadPriorityRunnable implements Runnable {

    public final Runnable task;
    public final int type;

    public ThreadPriorityRunnable(Runnable runnable, int type) {
        this.type = type;
        task = runnable;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // The priority is not restored after the task returns.
                android.os.Process.setThreadPriority(10);
                task.run();
                break;
            default:
                try {
                    task.run();
                } catch (Exception e) {
                    DebugLog.error("Executor", "Background execution failure.", e);
                }
                break;
        }
    }
}
