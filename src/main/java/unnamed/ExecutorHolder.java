/*
 * Gives each instance its own scheduled thread pool with THREAD_COUNT core threads.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorHolder {

    /**
     * This is the core count minus one, clamped to 2..4: 8 cores give min(7, 4) = 4, and 2 cores
     * give max(2, 1) = 2.
     */
    public static final int THREAD_COUNT = Math.max( 2, Math.min( Runtime.getRuntime().availableProcessors() - 1, 4 ) );

    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool( THREAD_COUNT );

}
