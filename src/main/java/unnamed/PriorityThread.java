/*
 * A Thread whose run behavior depends on which constructor created it: the name-only constructor
 * runs a timeout watchdog, the two Runnable constructors set a process thread priority and then
 * run the Runnable, and the ThreadGroup constructor sets a priority and then blocks until
 * interrupted.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.locks.ReentrantLock;

public final class PriorityThread extends Thread {
    /**
     * Not a thread priority: a mode code from 0 to 3 fixed by the constructor and used by run to
     * pick its behavior.
     */
    public final int priority;

    public PriorityThread(Runnable runnable) {
        super(runnable);
        this.priority = 1;
    }

    public PriorityThread(String str) {
        super(str);
        this.priority = 0;
    }

    public PriorityThread(Runnable runnable, String str) {
        super(runnable, str);
        this.priority = 2;
    }

    public PriorityThread(ThreadGroup threadGroup, String str) {
        super(threadGroup, str);
        this.priority = 3;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        switch (this.priority) {
            case 0:
                // Watchdog loop: stops once the queue head itself comes back.
                while (true) {
                    // Interruptions are swallowed and the loop retries, so only a returned head
                    // node ends this mode.
                    try {
                        ReentrantLock reentrantLock = TimeoutNode.lock;
                        reentrantLock.lock();
                        TimeoutNode node;
                        try {
                            node = TimeoutQueue.awaitTimeout();
                            if (node == TimeoutNode.head) {
                                TimeoutNode.head = null;
                                return;
                            }
                        } finally {
                            reentrantLock.unlock();
                        }
                        // timedOut runs after the lock is released, so it never holds the lock.
                        if (node != null) {
                            node.timedOut();
                        }
                    } catch (InterruptedException unused) {
                    }
                }
            case 1:
                // Set inside run so it applies to this new thread, not the one that started it.
                Process.setThreadPriority(9);
                super.run();
                return;
            case 2:
                Process.setThreadPriority(10);
                super.run();
                return;
            default:
                Process.setThreadPriority(19);
                // wait() needs this monitor held; the loop waits again after any wakeup, so only
                // an interrupt returns.
                synchronized (this) {
                    try {
                        while (true) {
                            wait();
                        }
                    } catch (InterruptedException unused2) {
                    }
                }
                return;
        }
    }
}
