/*
 * Cancels one work item, given by UUID, together with everything that depends on it. It then asks
 * the schedulers to schedule again, using the configuration, database and schedulers from the same
 * launch context.
 */
package work.cancel;

import androidx.work.impl.WorkDatabase;

import java.util.UUID;

import workruntime.Schedulers;
import workruntime.WorkLaunchContext;

public final class CancelWorkTask extends WorkTask {

    public final WorkLaunchContext environment;
    public final UUID workId;

    public CancelWorkTask(WorkLaunchContext environment, UUID workId) {
        this.environment = environment;
        this.workId = workId;
    }

    @Override
    public final void execute() {
        WorkLaunchContext environment = this.environment;
        WorkDatabase workDatabase = environment.workDatabase;
        workDatabase.c();
        try {
            // cancelWorkRecursively works on string ids, so the UUID is passed in its string form.
            WorkTask.cancelWorkRecursively(environment, this.workId.toString());
            workDatabase.h();
        } finally {
            workDatabase.f();
        }
        // This call follows the finally block, so it runs only when the cancellation finished
        // without throwing.
        Schedulers.schedule(environment.configuration, environment.workDatabase, environment.schedulers);
    }

    @Override
    public final void executeNamed() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void executeLocked() {
        throw new UnsupportedOperationException();
    }
}
