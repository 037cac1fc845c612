// Stand-in for WorkManager internal class WorkSpecRecord (one work spec): only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class WorkSpecRecord {
    public String workerClassName;

    public boolean hasConstraints() {
        return false;
    }
}
