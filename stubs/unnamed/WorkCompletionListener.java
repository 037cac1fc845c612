// Stand-in for WorkManager internal interface WorkCompletionListener: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public interface WorkCompletionListener {
    void onWorkDone(String id, boolean succeeded);
}
