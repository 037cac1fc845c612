/*
 * A ThreadPoolExecutor that can be used in try-with-resources, because close hands the pool to
 * ExecutorHelper.shutdownAndAwait. The static instance field is volatile, so a pool stored there
 * by one thread is visible to all others.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ManagedThreadPool extends ThreadPoolExecutor implements AutoCloseable {
    public static volatile ManagedThreadPool instance;

    @Override
    public void close() {
        ExecutorHelper.shutdownAndAwait(this);
    }

    public ManagedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue blockingQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, blockingQueue);
    }
}
