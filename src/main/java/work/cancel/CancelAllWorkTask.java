/*
 * Cancels every known work item as one background step. The ids come from the DAO returned by n(),
 * and each id is cancelled together with its dependents through WorkTask.cancelWorkRecursively,
 * with the database calls c, h and f bracketing the loop.
 */
package work.cancel;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;

import workruntime.WorkLaunchContext;

public final class CancelAllWorkTask extends WorkTask {

    public final WorkLaunchContext environment;

    public CancelAllWorkTask(WorkLaunchContext environment) {
        this.environment = environment;
    }

    @Override
    public final void execute() {
        WorkLaunchContext environment = this.environment;
        WorkDatabase workDatabase = environment.workDatabase;
        workDatabase.c();
        try {
            for (String id : (ArrayList<String>) workDatabase.n().getAllWorkIds()) {
                WorkTask.cancelWorkRecursively(environment, id);
            }
            workDatabase.h();
        } finally {
            // f runs even when a cancellation throws, while h is reached only after every id has
            // been handled.
            workDatabase.f();
        }
    }

    /**
     * The implicit no-argument super constructor makes this a type 0 task, so run() only calls
     * execute(); this method and executeLocked are never reached through run().
     */
    @Override
    public final void executeNamed() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void executeLocked() {
        throw new UnsupportedOperationException();
    }
}
