// Stand-in for WorkManager internal interface WorkSpecStore (the work-spec DAO): only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public interface WorkSpecStore {
}
