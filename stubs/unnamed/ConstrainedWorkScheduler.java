// Stand-in for WorkManager internal class ConstrainedWorkScheduler: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConstrainedWorkScheduler {
    public final Object lock = new Object();
    public final Map<String, WorkSpecRecord> workSpecsById = new HashMap<>();
    public final Set<WorkSpecRecord> trackedWorkSpecs = new HashSet<>();
    public Tracker tracker;

    // The type of field tracker: takes the whole set of tracked specs.
    public static class Tracker {
        public void replace(Collection<WorkSpecRecord> workSpecs) {
        }
    }
}
