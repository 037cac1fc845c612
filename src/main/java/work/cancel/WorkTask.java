/*
 * Base Runnable whose run() branches on the type set by the chosen constructor; payload holds a
 * result future, a lock-holding runner or a formatted thread name, and only the matching branch
 * reads it. cancelWorkRecursively is the shared cancel routine: it marks an item and its
 * transitive dependents in the database, removes the root item's worker from the processor under
 * its lock, then tells every scheduler to cancel the root id.
 */
package work.cancel;

import android.os.Handler;

import androidx.work.impl.WorkDatabase;

import com.google.android.gms.common.api.internal.zaaw;

import constants.ByteConstants;
import dependency.ChainNode;
import futures.ResultFuture;
import workcore.FailureResult;
import workcore.Logger2;
import workcore.WorkResult;
import workdata.WorkSpecDao;
import workruntime.Processor;
import workruntime.Scheduler;
import workruntime.WorkLaunchContext;
import workruntime.WorkerWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runnable with three behaviours selected by type: 0 reports the result of execute(),
 * 1 runs executeLocked() under the runner's lock, 2 runs executeNamed() on a renamed thread.
 */
public abstract class WorkTask implements Runnable {

    public final int type;
    public final Object payload;

    public WorkTask() {
        this.type = 0;
        this.payload = new ResultFuture(19);
    }

    public WorkTask(zaaw taskRunner) {
        this.type = 1;
        this.payload = taskRunner;
    }

    public WorkTask(String format, Object[] args) {
        this.type = 2;
        byte[] bytes = ByteConstants.BYTES;
        // Locale.US keeps number formatting in the thread name the same under every device locale.
        this.payload = String.format(Locale.US, format, args);
    }

    public static void cancelWorkRecursively(WorkLaunchContext environment, String workId) {
        WorkDatabase workDatabase = environment.workDatabase;
        WorkSpecDao workSpecDao = workDatabase.n();
        ChainNode chainNode = workDatabase.i();
        LinkedList linkedList = new LinkedList();
        linkedList.add(workId);
        // Breadth-first walk with no visited set, so an id reached through two parents is
        // processed once per path. For A with dependents B and C, where C is also a dependent of
        // B, the queue goes [A], [B, C], [C, C], and C's second visit writes state 6 again.
        while (!linkedList.isEmpty()) {
            String id = (String) linkedList.remove();
            int state = workSpecDao.getState(id);
            // Items in state 3 or 4 keep it; every other item on the walk is set to 6.
            if (state != 3 && state != 4) {
                workSpecDao.setState(new String[]{id}, 6);
            }
            linkedList.addAll(chainNode.getDependentIds(id));
        }
        Processor processor = environment.processor;
        synchronized (processor.lock) {
            Logger2.get().debug(Processor.TAG, "Processor cancelling " + workId);
            // Only the root id reaches the processor; dependents are changed in the database only.
            processor.cancelledIds.add(workId);
            WorkerWrapper workerWrapper = (WorkerWrapper) processor.foregroundWorkers.remove(workId);
            boolean wasForeground = workerWrapper != null;
            // A worker found in the foreground map is not looked up in the enqueued map, and
            // onForegroundWorkerRemoved runs only in that case.
            if (workerWrapper == null) {
                workerWrapper = (WorkerWrapper) processor.enqueuedWorkers.remove(workId);
            }
            Processor.interruptWorker(workId, workerWrapper);
            if (wasForeground) {
                processor.onForegroundWorkerRemoved();
            }
        }
        Iterator iterator = environment.schedulers.iterator();
        while (iterator.hasNext()) {
            ((Scheduler) iterator.next()).cancel(workId);
        }
    }

    public abstract void executeNamed();

    public abstract void execute();

    public abstract void executeLocked();

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ResultFuture step = (ResultFuture) this.payload;
                try {
                    this.execute();
                    step.setState(WorkResult.SUCCESS);
                } catch (Throwable e) {
                    step.setState(new FailureResult(e));
                }
                return;
            case 1:
                zaaw task = (zaaw) this.payload;
                ReentrantLock lock = task.b;
                lock.lock();
                try {
                    // Thread.interrupted() also clears the interrupt flag; an interrupted thread
                    // skips the work but still releases the lock in finally.
                    if (!Thread.interrupted()) {
                        this.executeLocked();
                    }
                    return;
                } catch (RuntimeException e) {
                    // A RuntimeException is posted to the runner's handler as message 2 with the
                    // exception as its object; other throwables propagate after the lock is
                    // released.
                    Handler handler = task.a.e;
                    handler.sendMessage(handler.obtainMessage(2, e));
                    return;
                } finally {
                    lock.unlock();
                }
            // Every type other than 0 and 1 lands here; the old thread name is restored in finally
            // even if executeNamed throws.
            default:
                Thread currentThread = Thread.currentThread();
                String oldName = currentThread.getName();
                currentThread.setName((String) this.payload);
                try {
                    this.executeNamed();
                    return;
                } finally {
                    currentThread.setName(oldName);
                }
        }
    }
}
