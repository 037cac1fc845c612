// Stand-in for WorkManager internal class QueuedTask: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.tasks;

import app.work.RequestHolder;

public class QueuedTask {
    public QueuedTask(RequestHolder holder, int kind) {
    }
}
