package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.work.Worker;

import com.bytedance.sdk.openadsdk.core.vu.hxw.hxw;
import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.internal.appset.zzl;
import com.google.android.gms.internal.play_billing.zzcj;
import com.google.android.gms.internal.play_billing.zzcz;
import com.google.android.gms.wearable.DataEventBuffer;
import com.iab.omid.library.appodeal.Omid;
import com.iab.omid.library.appodeal.adsession.Partner;

import io.bidmachine.TrackEventType;

import java.lang.ref.WeakReference;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public Object payload;

    public TaskRunnable() {
        this.kind = 7;
    }

    public TaskRunnable(Object payload, int i) {
        this.kind = i;
        this.payload = payload;
    }

    public TaskRunnable(AdRequest2 adRequest2, Object payload, int i) {
        this.kind = i;
        this.payload = payload;
    }

    public TaskRunnable(AdLoader loader) {
        this.kind = 5;
        this.payload = new WeakReference<>(loader);
    }

    private void reset() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                CallbackHolder callbackHolder = (CallbackHolder) this.payload;
                callbackHolder.deliver(callbackHolder.pendingValue);
                return;
            case 1:
                ((InvokableAction) this.payload).invoke();
                return;
            case 2:
                Worker worker = (Worker) this.payload;
                try {
                    LoadResult2 result = worker.a();
                    worker.a.h(result);
                    return;
                } catch (Throwable e) {
                    worker.a.j(e);
                    return;
                }
            case 3:
                hxw view = (hxw) this.payload;
                if (TimerUtils.getCallback(view) == null) {
                    return;
                }
                long position = view.rek();
                if (position > 0 && Build.VERSION.SDK_INT >= 23 && view.da() && TimerUtils.getLastPosition(view) != Long.MIN_VALUE) {
                    try {
                        if (TimerUtils.getLastPosition(view) == position) {
                            // position has not moved since the last check: count it as a stall
                            if (!TimerUtils.isStalled(view) && TimerUtils.getStallDuration(view) >= 400) {
                                TimerUtils.notifyInfo(view, 701, 800);
                                TimerUtils.setStalled(view, true);
                            }
                            TimerUtils.setStallDuration(view, TimerUtils.getStallDuration(view) + TimerUtils.getCheckInterval(view));
                        } else {
                            if (TimerUtils.isStalled(view)) {
                                TimerUtils.setTotalStallDuration(view, TimerUtils.getTotalStallDuration(view) + TimerUtils.getStallDuration(view));
                                TimerUtils.notifyInfo(view, 702, 800);
                                TimerUtils.getTotalStallDuration(view);
                                TimerUtils.recordStallEnd(view);
                            }
                            TimerUtils.setStallDuration(view, 0L);
                            TimerUtils.setStalled(view, false);
                        }
                    } catch (Throwable e) {
                        com.bytedance.sdk.openadsdk.uzo.hxw.ez(e, "", "", "", 160, "");
                        e.getMessage();
                    }
                }
                if (view.ze() > 0) {
                    if (TimerUtils.getLastPosition(view) != position) {
                        TimerUtils.notifyProgress(view, position, view.ze());
                    }
                    TimerUtils.setLastPosition(view, position);
                }
                if (!view.wuh()) {
                    if (TimerUtils.getHandler(view) != null) {
                        TimerUtils.getHandler(view).postDelayed(this, TimerUtils.getCheckInterval(view));
                        return;
                    }
                    return;
                }
                TimerUtils.notifyProgress(view, view.ze(), view.ze());
                return;
            case 4:
                try {
                    if (!Omid.isActive()) {
                        Omid.activate((Context) this.payload);
                        Omid.updateLastActivity();
                        OmidState.partner = Partner.createPartner("Appodeal", "1.6.3");
                        OmidState.activated.set(true);
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                    return;
                }
            case 5:
                AdLoader loader = (AdLoader) ((WeakReference) this.payload).get();
                if (loader != null) {
                    loader.tracker.eventStart(TrackEventType.InitLoading, null);
                    ThreadPoster.post(new io.bidmachine.q(loader));
                    return;
                }
                return;
            case 6:
                return;
            case 7:
                FutureHolder future = (FutureHolder) this.payload;
                if (future != null) {
                    zzcz delegate = future.delegate;
                    if (delegate != null) {
                        this.payload = null;
                        if (delegate.isDone()) {
                            Object value = future.value;
                            if (value == null) {
                                if (delegate.isDone()) {
                                    Object doneValue = zzcj.g(delegate);
                                    if (FutureUpdater.helper.casValue(future, null, doneValue)) {
                                        zzcj.j(future);
                                        return;
                                    }
                                    return;
                                }
                                FutureCompleter completer = new FutureCompleter(future, delegate);
                                if (FutureUpdater.helper.casValue(future, null, completer)) {
                                    try {
                                        delegate.m(completer, DirectExecutor.INSTANCE);
                                        return;
                                    } catch (Throwable e) {
                                        FailureHolder failure;
                                        try {
                                            failure = new FailureHolder(e);
                                        } catch (Exception | Error ignored) {
                                            failure = FailureHolder.FALLBACK;
                                        }
                                        FutureUpdater.helper.casValue(future, completer, failure);
                                        return;
                                    }
                                } else {
                                    value = future.value;
                                }
                            }
                            if (value instanceof CancelledHolder) {
                                delegate.cancel(((CancelledHolder) value).wasInterrupted);
                                return;
                            }
                            return;
                        }
                        try {
                            Delayed timer = future.timer;
                            future.timer = null;
                            String message = "Timed out";
                            String fullMessage;
                            try {
                                if (timer != null) {
                                    long abs = Math.abs(timer.getDelay(TimeUnit.MILLISECONDS));
                                    if (abs > 10) {
                                        message = "Timed out (timeout delayed by " + abs + " ms after scheduled time)";
                                    }
                                }
                                fullMessage = message + ": " + delegate.toString();
                            } catch (Throwable e) {
                                TimeoutCause cause = new TimeoutCause(message);
                                FailureHolder failureHolder = new FailureHolder(cause);
                                if (FutureUpdater.helper.casValue(future, null, failureHolder)) {
                                    zzcj.j(future);
                                }
                                throw e;
                            }
                            TimeoutCause cause = new TimeoutCause(fullMessage);
                            FailureHolder failureHolder2 = new FailureHolder(cause);
                            if (FutureUpdater.helper.casValue(future, null, failureHolder2)) {
                                zzcj.j(future);
                                return;
                            }
                            return;
                        } finally {
                            delegate.cancel(true);
                        }
                    }
                    return;
                }
                return;
            case 8:
                Context context = ((zzl) this.payload).a;
                SharedPreferences sharedPreferences = zzl.a(context);
                long lastUsed = sharedPreferences.getLong("app_set_id_last_used_time", -1L);
                // the app set ID expires 390 days after it was last used
                long expiry = lastUsed != -1 ? 33696000000L + lastUsed : -1L;
                if (expiry != -1) {
                    DefaultClock instance = DefaultClock.getInstance();
                    long currentTimeMillis = instance.currentTimeMillis();
                    if (currentTimeMillis > expiry) {
                        if (!zzl.a(context).edit().remove("app_set_id").commit()) {
                            String packageName = String.valueOf(context.getPackageName());
                            Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName) : new String("Failed to clear app set ID generated for App "));
                        }
                        if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                            String packageName2 = String.valueOf(context.getPackageName());
                            Log.e("AppSet", packageName2.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName2) : new String("Failed to clear app set ID last used time for App "));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 20:
                // The recording indicator: while it is shown the record button cycles through its
                // first four frames every 250 ms; once hidden it shows the record button again.
                MainActivity activity = (MainActivity) this.payload;
                if (activity.isRecordingIndicatorShown) {
                    activity.recordVideoButton.setImageResource(activity.recordButtonDrawables[(int) (System.currentTimeMillis() / 250 % 4)]);
                    activity.mainHandler.postDelayed(this, 250L);
                } else {
                    activity.recordVideoButton.setImageResource(activity.recordButtonDrawables[4]);
                }
                return;
            case 21:
                // ZoomRepeater: while the zoom button is held, click again every 250 ms
                ZoomRepeater repeater = (ZoomRepeater) this.payload;
                if (repeater.isRepeating) {
                    repeater.clickListener.onClick(null);
                    repeater.repeatTime = SystemClock.uptimeMillis() + 250L;
                    repeater.handler.postAtTime(this, repeater.repeatTime);
                }
                return;
            default:
                new DataEventBuffer((DataHolder) this.payload).release();
                return;
        }
    }
}
