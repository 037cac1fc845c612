// Stand-in for Glide's internal executors util.LoadExecutors: DEFAULT is the direct executor, which
// runs a load's callbacks at once on the thread that delivers them.
package util;

import java.util.concurrent.Executor;

public final class LoadExecutors {
    public static final Executor DEFAULT = Runnable::run;

    private LoadExecutors() {
    }
}
