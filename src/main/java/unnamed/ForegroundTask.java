/*
 * Runnable with two modes sharing one worker task and future: mode 0 fetches foreground info from
 * the worker into the future, and any other mode reads that info to move the worker into the
 * foreground and post a notification update, reporting the outcome on the task's own result
 * future.
 */
package unnamed;

import android.content.Context;

import androidx.work.ListenableWorker;

import java.util.UUID;

public final class ForegroundTask implements Runnable {
    public final int mode;
    public final WorkerTask owner;
    public final SettableFuture future;

    public ForegroundTask(WorkerTask coroutineWorker, SettableFuture settableFuture, int i) {
        this.mode = i;
        this.owner = coroutineWorker;
        this.future = settableFuture;
    }

    @Override
    public final void run() {
        int i = this.mode;
        SettableFuture settableFuture = this.future;
        WorkerTask coroutineWorker = this.owner;
        switch (i) {
            case 0:
                settableFuture.set(coroutineWorker.worker.getForegroundInfoAsync());
                break;
            default:
                SettableFuture future = coroutineWorker.result;
                ListenableWorker listenableWorker = coroutineWorker.worker;
                WorkSpec workSpec = coroutineWorker.workSpec;
                try {
                    // get blocks until the future completes; an error from it, a null value or any
                    // later failure all land in the catch and fail the task's result.
                    ForegroundInfo foregroundInfo = (ForegroundInfo) settableFuture.get();
                    if (foregroundInfo == null) {
                        throw new IllegalStateException("Worker was marked important (" + workSpec.id + ") but did not provide ForegroundInfo");
                    }
                    LogTagFactory logTagFactory = LogTagFactory.get();
                    logTagFactory.debug(WorkerTask.TAG, "Updating notification for " + workSpec.id);
                    // The worker is flagged to run in the foreground before the notification work
                    // is posted.
                    listenableWorker.setRunInForeground(true);
                    ForegroundProcessor foregroundProcessor = coroutineWorker.processor;
                    Context context = coroutineWorker.context;
                    UUID id = listenableWorker.getId();
                    // The new future goes both to the posted runnable and into the task's result
                    // future.
                    SettableFuture settableFuture2 = new SettableFuture();
                    DefaultDashRngFactory builder3 = foregroundProcessor.model;
                    NotificationRunnable notificationRunnable = new NotificationRunnable(foregroundProcessor, settableFuture2, id, foregroundInfo, context);
                    ((MultiTypeHolder) builder3).postToExecutor(notificationRunnable);
                    future.set(settableFuture2);
                } catch (Throwable th) {
                    future.setException(th);
                }
                break;
        }
    }
}
