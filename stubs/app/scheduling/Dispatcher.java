// Stand-in for WorkManager internal class Dispatcher: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.scheduling;

import app.tasks.QueuedTask;

public class Dispatcher {
    public void execute(QueuedTask task) {
    }
}
