/*
 * Runs one of many unrelated jobs, chosen by the kind fixed at construction, and keeps each job's
 * inputs in the untyped slots first, second and third. Kind 0 toggles constraint proxy components
 * and then finishes a broadcast. Kind 1 feeds a snapshot of work items through handleRequest until
 * one is parked. Kinds 2, 8 and 9 consume ResultFuture outcomes. Kind 5 is a frame-copy loop that
 * reposts itself on SafeMediaRecorder's handler. The other kinds post a callable's result,
 * dispatch payloads, track work specs or report ad errors. Callers must fill the slots with
 * exactly the types the matching case casts to.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Size;
import android.view.Surface;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.iab.omid.library.appodeal.adsession.AdSession;
import com.iab.omid.library.appodeal.adsession.ErrorType;

import futures.ResultFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run and cannot change, so a reposted task always repeats the same job.
     */
    public final int kind;
    /**
     * The meaning of each slot depends on kind and on which constructor filled it.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Leaves all three slots null, so the caller must assign them before run, because every branch
     * reads them.
     */
    public BackgroundTask(int k) {
        this.kind = k;
    }

    public BackgroundTask(Intent intent, Context context, BroadcastReceiver.PendingResult pendingResult) {
        this.kind = 0;
        this.first = intent;
        this.second = context;
        this.third = pendingResult;
    }

    /**
     * The arguments are rotated: obj goes to third, obj2 to first and obj3 to second. For kind 4,
     * (payload, host, name, 4) puts the host in first, the name in second and the payload in
     * third.
     */
    public BackgroundTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.third = obj;
        this.first = obj2;
        this.second = obj3;
    }

    /**
     * Kind 1 session task; first receives a random UUID string.
     */
    public BackgroundTask(ConstraintSession session, WorkSpecState workSpecState) {
        this.kind = 1;
        String string = UUID.randomUUID().toString();
        this.first = string;
        this.second = session;
        this.third = workSpecState;
    }

    /**
     * Kind 5 is the per-frame copy loop for SafeMediaRecorder; first holds the reused frame bitmap,
     * created lazily on the first tick.
     */
    public BackgroundTask(SafeMediaRecorder videoRecorder) {
        this.kind = 5;
        this.third = videoRecorder;
        // The Matrix is allocated once and reset on each scaled frame instead of being created per
        // tick.
        this.second = new Matrix();
    }

    @Override
    public final void run() {
        Integer num = null;
        Object obj = null;
        // Defaults to true, so kind 2 reports success when get throws ExecutionException or
        // InterruptedException.
        boolean z = true;
        switch (this.kind) {
            case 0: {
                Intent intent = (Intent) this.first;
                Context context = (Context) this.second;
                // finish runs in finally, so the broadcast's pending result is released even if
                // toggling a component throws.
                try {
                    // A missing extra reads as false, which disables the matching proxy component.
                    boolean booleanExtra = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra2 = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean booleanExtra3 = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra4 = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    LogTagFactory.get().debug(ConstraintProxyUpdateReceiver.TAG, "Updating proxies: BatteryNotLowProxy enabled (" + booleanExtra + "), BatteryChargingProxy enabled (" + booleanExtra2 + "), StorageNotLowProxy (" + booleanExtra3 + "), NetworkStateProxy enabled (" + booleanExtra4 + ")");

                    ComponentToggler.setComponentEnabled(context, ConstraintProxy.BatteryNotLowProxy.class, booleanExtra);
                    ComponentToggler.setComponentEnabled(context, ConstraintProxy.BatteryChargingProxy.class, booleanExtra2);
                    ComponentToggler.setComponentEnabled(context, ConstraintProxy.StorageNotLowProxy.class, booleanExtra3);
                    ComponentToggler.setComponentEnabled(context, ConstraintProxy.NetworkStateProxy.class, booleanExtra4);
                } finally {
                    ((BroadcastReceiver.PendingResult) this.third).finish();
                }
                return;
            }
            case 1: {
                WorkSpecState state = (WorkSpecState) this.third;
                // Any throwable, including InterruptedException from the sleep, ends the loop
                // silently.
                try {
                    // Iterates over a copy, so changes to state.items during the loop neither
                    // affect it nor raise ConcurrentModificationException.
                    List<WorkItem> list = new ArrayList<>(state.items);
                    for (WorkItem item : list) {
                        ConstraintSession cs = (ConstraintSession) this.second;
                        // A null request from the factory skips the item.
                        ConstraintRequest request = cs.requestFactory.create(cs, state.key, item);
                        if (request == null) continue;
                        // Stops at the first request that handleRequest parks in the session
                        // (state 3); otherwise it waits 500 ms before the next item.
                        if (handleRequest(request)) return;

                        Thread.sleep(500L);
                    }
                } catch (Throwable th) {
                }
                return;
            }
            case 2:
                try {
                    z = (Boolean) ((ResultFuture) this.third).get();
                } catch (ExecutionException | InterruptedException e) {
                }
                ((WorkCompletionListener) this.first).onWorkDone((String) this.second, z);
                return;
            case 3: {
                ResultCallable callable = (ResultCallable) this.first;
                ResultCallback callback = (ResultCallback) this.second;
                Handler handler = (Handler) this.third;
                try {
                    // obj stays null if call throws, so the callback is posted with null rather
                    // than an error.
                    obj = callable.call();
                } catch (Exception e2) {
                }
                // Posting to the handler makes the callback run on that handler's thread instead
                // of this one.
                handler.post(new ThreadRunnable(18, callback, obj));
                return;
            }
            // Forwards the name and payload to the host's dispatcher on whichever thread runs this
            // task.
            case 4:
                ((TaskHost) this.first).dispatcher.dispatch((String) this.second, (TaskPayload) this.third);
                return;
            case 5: {
                Matrix matrix = (Matrix) this.second;
                SafeMediaRecorder recorder = (SafeMediaRecorder) this.third;
                AtomicBoolean paused = recorder.paused;
                AtomicBoolean running = recorder.running;
                // Frames are copied only while the recorder is running and not paused; otherwise
                // the bitmap is recycled, the surface is released and nothing is reposted.
                if (running.get() && !paused.get()) {
                    // The bitmap takes the video size, not the view size; it is created once and
                    // refilled by getBitmap on later ticks.
                    if ((Bitmap) this.first == null) {
                        this.first = Bitmap.createBitmap(recorder.textureView.getResources().getDisplayMetrics(), recorder.videoSize.getWidth(), recorder.videoSize.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    // Start time of the tick, used below to keep a steady period however long
                    // drawing takes.
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Error code 1: the surface canvas could not be locked; 2: the frame could not be posted
                    frame: {
                        Canvas canvas;
                        try {
                            canvas = recorder.surface.lockCanvas(null);
                        } catch (Exception e) {
                            num = 1;
                            break frame;
                        }
                        // getBitmap fills the given bitmap and returns it; storing the return
                        // keeps first on the filled bitmap.
                        this.first = recorder.textureView.getBitmap((Bitmap) this.first);
                        // CLEAR mode wipes the canvas to transparent, so the colour argument does
                        // not change the result.
                        canvas.drawColor(-16777216, PorterDuff.Mode.CLEAR);
                        float f;
                        ZoomState scaler = recorder.frameProcessor;
                        // When the preview is zoomed, the frame is scaled by the same factor about
                        // the video centre, so the recording matches the preview. For example, a
                        // factor of 2 on 1280x720 pivots at (640, 360).
                        if (scaler != null && scaler.isPreviewScaled()) {
                            matrix.reset();
                            f = recorder.frameProcessor.getPreviewScale();
                            matrix.postScale(f, f, recorder.videoSize.getWidth() / 2.0f, recorder.videoSize.getHeight() / 2.0f);
                            canvas.drawBitmap((Bitmap) this.first, matrix, null);
                        } else {
                            canvas.drawBitmap((Bitmap) this.first, 0.0f, 0.0f, null);
                            f = 1.0f;
                        }
                        try {
                            recorder.surface.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            num = 2;
                            break frame;
                        }
                        Bitmap bitmap = (Bitmap) this.first;
                        // lastFrame is taken once per recording, from the first frame posted
                        // without error, and only when previewSize is known.
                        if (recorder.lastFrame == null) {
                            Size previewSize = recorder.previewSize;
                            if (previewSize != null) {
                                if (f > 1.0f) {
                                    // The zoomed thumbnail height is capped at a third of the
                                    // video height, and the width keeps the preview aspect. For a
                                    // 1080-high video, a 640x480 preview and factor 1.5, min(360,
                                    // 720) gives 360 high and 640/480*360 gives 480 wide.
                                    int min = Math.min(recorder.videoSize.getHeight() / 3, (int) (recorder.previewSize.getHeight() * f));
                                    int width = (int) (((float) recorder.previewSize.getWidth()) / recorder.previewSize.getHeight() * min);
                                    Bitmap t = LayoutUtils.scaleBitmap(bitmap, f);
                                    recorder.lastFrame = Bitmap.createScaledBitmap(t, width, min, false);
                                    // The intermediate scaled bitmap is recycled once the
                                    // thumbnail copy exists.
                                    t.recycle();
                                } else {
                                    recorder.lastFrame = Bitmap.createScaledBitmap(bitmap, previewSize.getWidth(), recorder.previewSize.getHeight(), false);
                                }
                            }
                        }
                    }
                    // The flags are checked again because pause or stop on another thread may have
                    // run during the draw.
                    if (running.get() && !paused.get()) {
                        if (num != null) {
                            // On failure the recorder is stopped first, then the error listener
                            // receives what value 10000 with the failure code 1 or 2 as extra.
                            int errorCode = num;
                            try {
                                recorder.stop();
                            } catch (Exception e) {
                            }
                            MediaRecorder.OnErrorListener listener = recorder.errorListener;
                            if (listener != null) {
                                listener.onError(recorder, 10000, errorCode);
                            }
                        } else {
                            // The delay is the period minus the time this tick took. With a 34 ms
                            // interval and a 10 ms tick, the next tick comes in 24 ms. A tick
                            // longer than the interval gives a negative delay, which Handler
                            // treats as run as soon as possible.
                            recorder.handler.postDelayed(this, elapsedRealtime + recorder.frameIntervalMs - SystemClock.elapsedRealtime());
                        }
                    } else {
                        // The loop ends here: the reused bitmap is recycled and the recorder's
                        // input surface is released.
                        Bitmap frame = (Bitmap) this.first;
                        if (frame != null) {
                            frame.recycle();
                        }
                        Surface surface = recorder.surface;
                        if (surface != null) {
                            surface.release();
                        }
                    }
                } else {
                    Bitmap frame = (Bitmap) this.first;
                    if (frame != null) {
                        frame.recycle();
                    }
                    Surface surface = recorder.surface;
                    if (surface != null) {
                        surface.release();
                    }
                }
                return;
            }
            case 6: {
                WorkSpecStore store = ((WorkDatabase) this.first).workSpecDao();
                WorkSpecRecord record = ((WorkSpecStoreImpl) store).getWorkSpec((String) this.second);
                // Only a spec that exists and has constraints is tracked; an unknown id is
                // ignored.
                if (record != null && record.hasConstraints()) {
                    // The map, the list and the tracker change together under the scheduler's
                    // lock, so other holders of the lock never see them out of step.
                    synchronized (((ConstrainedWorkScheduler) this.third).lock) {
                        ((ConstrainedWorkScheduler) this.third).workSpecsById.put((String) this.second, record);
                        ((ConstrainedWorkScheduler) this.third).trackedWorkSpecs.add(record);
                        ConstrainedWorkScheduler scheduler = (ConstrainedWorkScheduler) this.third;
                        scheduler.tracker.replace(scheduler.trackedWorkSpecs);
                    }
                }
                break;
            }
            case 7: {
                ObjectWrapper listener = (ObjectWrapper) this.second;
                AdError error = (AdError) this.first;
                AdUnit adUnit = (AdUnit) this.third;
                AdTracker tracker = adUnit.tracker;
                // The tracker hears of the error before the listener; the listener may be null.
                if (tracker != null) {
                    ((OmidAdTracker) tracker).onError(error);
                }
                if (listener != null) {
                    // A PartialLoad unit that has been shown and is not closed gets a new AdError
                    // with code 6 and a message that starts with the track type. In every other
                    // case the original error is passed on.
                    if (adUnit.trackType != TrackType.PartialLoad || !adUnit.shown.get() || adUnit.closed.get()) {
                        listener.onLoadFailed(adUnit, error);
                    } else {
                        listener.onLoadFailed(adUnit, new AdError(6, adUnit.trackType + " load failed after display - " + error));
                    }
                }
                break;
            }
            case 8: {
                ResultFuture future = (ResultFuture) this.second;
                WorkRunner runner = (WorkRunner) this.third;
                // Blocks on the future in first before starting the worker. Any failure, including
                // startWork itself throwing, becomes the exception of the outer future.
                try {
                    ((ResultFuture) this.first).get();
                    LogTagFactory.get().debug(WorkRunner.TAG, "Starting work for " + runner.workSpec.workerClassName);
                    // The worker's inner future is stored on the runner and also set as the value
                    // of the outer future.
                    future.set(runner.innerFuture = runner.worker.startWork());
                } catch (Throwable th) {
                    future.setException(th);
                }
                return;
            }
            case 9: {
                String workerName = (String) this.second;
                WorkRunner runner = (WorkRunner) this.third;
                try {
                    try {
                        WorkResult result = (WorkResult) ((ResultFuture) this.first).get();
                        // A null result is logged as a failure and leaves runner.result unchanged.
                        if (result == null) {
                            LogTagFactory.get().error(WorkRunner.TAG, runner.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                            return;
                        }
                        LogTagFactory.get().debug(WorkRunner.TAG, String.format("%s returned a %s result.", runner.workSpec.workerClassName, result));
                        runner.result = result;
                        return;
                    } catch (CancellationException e) {
                        // Cancellation is logged at info level, not as an error.
                        LogTagFactory.get().info(WorkRunner.TAG, workerName + " was cancelled", e);
                        return;
                    } catch (InterruptedException | ExecutionException e) {
                        LogTagFactory.get().error(WorkRunner.TAG, workerName + " failed because it threw an exception/error", e);
                    }
                } finally {
                    // Runs in finally, so onWorkFinished is called on every path, including the
                    // early returns above.
                    runner.onWorkFinished();
                }
                return;
            }
            case 10: {
                AdViewObserver observer = (AdViewObserver) this.third;
                // Runs the observer task on the main thread, then reposts the Runnable in first
                // after one second; if first is this task, it repeats every second.
                MainThreadExecutor.execute(new ObserverTask(observer, 1));
                ((Handler) this.second).postDelayed((Runnable) this.first, 1000L);
                break;
            }
            default: {
                // Reached for any kind not matched above. It reports the ErrorType and message to
                // the ad session when one exists and logs the "error" event; any throwable goes to
                // TaskRunner.logError.
                OmidAdTracker adTracker = (OmidAdTracker) this.third;
                try {
                    AdSession adSession = adTracker.adSession;
                    if (adSession != null) {
                        adSession.error((ErrorType) this.first, (String) this.second);
                        OmidAdTracker.logEvent("error");
                    }
                } catch (Throwable th3) {
                    TaskRunner.logError(th3);
                }
                return;
            }
        }
    }

    /**
     * Runs the request on the main thread and blocks until its CompletionLatch counts down. Then
     * state 3 parks the request in the session's sorted list and returns true. Any other state
     * completes the request and discards it. The completion flag is false for state 0 or a rank
     * below 4, and true otherwise.
     */
    public boolean handleRequest(ConstraintRequest constraintRequest) {
        boolean z = true;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        try {
            Context context = ((ConstraintSession) this.second).context;
            CompletionLatch completionLatch = new CompletionLatch(countDownLatch, 2);
            TaskRunner.log(constraintRequest.tag, new AdLogSupplier(constraintRequest, 4));
            Context applicationContext = context.getApplicationContext();
            MainThreadExecutor.execute(new MultiTask(constraintRequest, applicationContext, completionLatch, 17));
            countDownLatch.await();
        } catch (Throwable th2) {
            // If posting or awaiting throws, the latch is released and the request's current state
            // decides the outcome as usual.
            countDownLatch.countDown();
        }
        boolean z2 = constraintRequest.state == 3;
        if (z2) {
            ConstraintSession cs = (ConstraintSession) this.second;
            synchronized (cs.lock) {
                // Duplicates are skipped, and the list is re-sorted after each insert.
                if (!cs.requests.contains(constraintRequest)) {
                    cs.requests.add(constraintRequest);
                    Collections.sort(cs.requests, new IndexedComparator(21));
                }
            }
        } else {
            try {
                int i = constraintRequest.state;
                if (i == 0 || StringUtils.rank(i) < 4) {
                    z = false;
                }
                // Errors from complete are swallowed, so discard still runs.
                constraintRequest.complete(z);
            } catch (Throwable th3) {
            }

            ((ConstraintSession) this.second).discard(constraintRequest);
        }
        return z2;
    }
}
