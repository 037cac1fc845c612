// Stand-in for WorkManager internal class WorkDatabase: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package androidx.work.impl;

import unnamed.WorkSpecStore;

public class WorkDatabase {
    public WorkSpecStore workSpecDao() {
        return null;
    }
}
