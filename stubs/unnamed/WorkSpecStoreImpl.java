// Stand-in for WorkManager internal class WorkSpecStoreImpl: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class WorkSpecStoreImpl implements WorkSpecStore {
    public WorkSpecRecord getWorkSpec(String id) {
        return null;
    }
}
