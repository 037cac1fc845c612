// Stand-in for WorkManager internal class WorkRunner (runs one worker): only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

import androidx.work.Worker;

import futures.ResultFuture;

public class WorkRunner {
    public static String TAG;
    public WorkSpecRecord workSpec;
    public Worker worker;
    public ResultFuture innerFuture;
    public WorkResult result;

    public void onWorkFinished() {
    }
}
