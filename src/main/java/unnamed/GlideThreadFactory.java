/*
 * Thread factory that wraps each task in a ThreadRunnable and runs it on a PriorityThread with a
 * numbered name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class GlideThreadFactory implements ThreadFactory {
    public final String threadName;

    public final boolean daemon;

    public final AtomicInteger threadCount = new AtomicInteger();

    public GlideThreadFactory(ExecutorConfig executorConfig, String name, boolean daemon) {
        this.threadName = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        ThreadRunnable threadRunnable = new ThreadRunnable(12, this, runnable, false);
        Thread thread = new PriorityThread(threadRunnable);
        // getAndIncrement gives each thread a distinct number from 0, even under concurrent calls;
        // for example the name source yields glide-source-thread-0 and then glide-source-thread-1.
        thread.setName("glide-" + this.threadName + "-thread-" + this.threadCount.getAndIncrement());
        return thread;
    }

}
