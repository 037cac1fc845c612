/*
 * Runs one deferred task, picked by the integer taskType, and casts its two untyped arguments to
 * the types that task expects. Most cases only pass the pair on to a static method of an ad
 * library. The cases with inline bodies do these jobs: try one step of a waterfall ad load, attach
 * an ad markup URL, give a media URI to a player, request the app set ID, deliver an impression
 * event, and set up the SDK session. Each case returns when its work is done, so one call to run()
 * runs one task. The session setup case queues a new instance with type 8, so the class also
 * dispatches to itself.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.WindowInsets;

import com.google.android.gms.appset.AppSet;
import com.inmobi.media.Wk;
import com.inmobi.media.X1;
import com.ironsource.F2;
import com.ironsource.U9;
import com.ironsource.ac$a;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.ironsourceads.banner.BannerAdView;
import com.unity3d.ironsourceads.rewarded.RewardedAd;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import io.bidmachine.AdsFormat;
import io.bidmachine.Debugger;
import io.bidmachine.NetworkRegistry;
import io.bidmachine.TrackEventType;
import io.bidmachine.protobuf.Waterfall;

import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

// Runs one of several deferred tasks, chosen by taskType, on its two arguments.
public final class DispatchRunnable2 implements Runnable {
    /**
     * Picks the case in run(). No value is rejected: any number other than 0 to 28 runs the
     * default case.
     */
    public final int taskType;
    /**
     * The first argument. Its runtime type must match the cast in the chosen case, or run() throws
     * ClassCastException.
     */
    public final Object arg1;
    /**
     * The second argument, cast the same way by each case.
     */
    public final Object arg2;

    public DispatchRunnable2(int taskType, Object arg1, Object arg2) {
        this.taskType = taskType;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        Object obj1;
        Object obj2;
        switch (taskType) {
            // Case 0 tries the next ad unit of a waterfall. It first checks whether the cache
            // already holds an ad good enough to end the waterfall early.
            case 0:
                GamWaterfallLoader gamWaterfallLoader = (GamWaterfallLoader) arg1;
                Waterfall.Configuration.AdUnit adUnit = (Waterfall.Configuration.AdUnit) arg2;
                CachedAdStore cache = gamWaterfallLoader.cache;
                AdsFormat format = gamWaterfallLoader.format;
                obj1 = null;
                obj2 = cache.lock;
                // Newest cached ad of this format that has not expired
                synchronized (obj2) {
                    // Scans from the newest entry (the last index) back to 0 while holding the
                    // cache lock, and keeps the first entry of this format that has not expired.
                    // An empty list leaves obj1 null, so loading goes ahead.
                    for (int i = cache.entries.size() - 1; -1 < i; --i) {
                        CachedAdEntry entry = (CachedAdEntry) cache.entries.get(i);
                        if (entry.format == format && !cache.isExpired(entry)) {
                            obj1 = entry;
                            break;
                        }
                    }
                }
                if (obj1 != null) {
                    Waterfall.Configuration.AdUnit cachedAdUnit = ((CachedAdEntry) obj1).adUnit;
                    // The waterfall ends only if the candidate's price is no higher than the
                    // cached ad's price and the cache already holds at least maxDelay ads of this
                    // format. For example, a candidate at 1.5 against a cached ad at 2.0, with 3
                    // available and maxDelay 2, is skipped. A candidate at 2.5 still loads even
                    // when the cache is full.
                    if (adUnit.getPrice() <= cachedAdUnit.getPrice() && gamWaterfallLoader.cache.countAvailable(gamWaterfallLoader.format) >= gamWaterfallLoader.maxDelay) {
                        TaskRunner.execute(gamWaterfallLoader.logger, new SkipTask(gamWaterfallLoader, 2));
                        gamWaterfallLoader.addAdUnitResult(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null);

                        // Every unit still pending is also marked skipped before finishWaterfall,
                        // so the results list every unit in the waterfall.
                        for (Waterfall.Configuration.AdUnit pendingUnit : (ConcurrentLinkedQueue<Waterfall.Configuration.AdUnit>) gamWaterfallLoader.pendingUnits) {
                            gamWaterfallLoader.addAdUnitResult(pendingUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null);
                        }

                        gamWaterfallLoader.finishWaterfall();
                        return;
                    }
                }

                try {
                    CachedAdEntry internalAd = gamWaterfallLoader.placement.createInternalAd(gamWaterfallLoader.config, gamWaterfallLoader.scheduler, gamWaterfallLoader.format, adUnit, new ObjectWrapper(gamWaterfallLoader, 9));
                    // A null ad is recorded as skipped and the loader moves on through
                    // loadNextUnit, the same as the exception path below.
                    if (internalAd == null) {
                        TaskRunner.execute(gamWaterfallLoader.logger, new SkipTask(gamWaterfallLoader, 3));
                        gamWaterfallLoader.addAdUnitResult(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, LoadError.create("Can't create InternalAd"));
                        gamWaterfallLoader.loadNextUnit(null);
                        return;
                    }

                    // The waterfall and ad unit IDs are added to the metadata only when the
                    // waterfall ID is not null or empty.
                    if (!TextUtils.isEmpty(gamWaterfallLoader.waterfallId)) {
                        String waterfallId = gamWaterfallLoader.waterfallId;
                        internalAd.metadata.put("gam_waterfall_id", waterfallId);
                        String adUnitId = adUnit.getAdUnitId();
                        internalAd.metadata.put("gam_ad_unit_id", adUnitId);
                    }

                    Context loaderContext = gamWaterfallLoader.context;
                    WaterfallCallback waterfallCallback = new WaterfallCallback(gamWaterfallLoader);
                    // The lifecycle task goes on the ad's own executor before the load task is
                    // posted. The load-start event is tracked after both are scheduled.
                    TaskRunner.execute(internalAd.executor, new AdLifecycleTask(internalAd, 0));
                    Context applicationContext = loaderContext.getApplicationContext();
                    Scheduling.post(new LoadTask(internalAd, applicationContext, waterfallCallback, 16));
                    gamWaterfallLoader.trackEvent(TrackEventType.AdUnitLoadStart, internalAd.adUnit, internalAd, null);
                } catch (Throwable e) {
                    // Any failure while creating or starting the ad is reported and recorded as a
                    // skip with its cause, and the waterfall moves on to the next unit.
                    TaskRunner.report(e);
                    gamWaterfallLoader.addAdUnitResult(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, LoadError.create("Exception loading InternalAd object", e));
                    gamWaterfallLoader.loadNextUnit(null);
                }
                return;

            case 1:
                Wk.a((com.inmobi.media.nl) arg1, (Bitmap) arg2);
                return;

            case 2:
                X1.a((Context) arg1, (X1) arg2);
                return;

            case 3:
                // Case 3 prepares an ad markup loader. admUrl is set only after prepareLoad
                // succeeds, and onLoaded runs only if both steps pass. Otherwise onFailed receives
                // the error.
                AdmLoader admLoader = (AdmLoader) arg1;
                AdmUrl admUrl = (AdmUrl) arg2;
                LoadCallbacks callbacks = admLoader.callbacks;

                try {
                    admLoader.prepareLoad();
                    admLoader.admUrl = admUrl;
                    callbacks.onLoaded(admLoader);
                } catch (Throwable e) {
                    ComponentBase.logError(e);
                    callbacks.onFailed(admLoader, new AdErrorEvent(e));
                }
                return;

            case 4:
                // Case 4 gives a media URI to the presenter's player. If the player is null,
                // nothing happens.
                AdPresenter presenter = (AdPresenter) arg1;
                Uri uri = (Uri) arg2;

                try {
                    AdPlayer player = presenter.player;
                    if (player != null) {
                        // A failure to set the data source goes to the outer handler, and prepare
                        // is not attempted. Once the player is cancelled, it is dropped as below.
                        try {
                            player.setDataSource(uri);
                            player.dataSourceUri = uri;
                        } catch (Throwable e) {
                            // Once the player is cancelled, a failed setDataSource is dropped
                            // without notice. Otherwise it is rethrown to the outer handler, which
                            // reports it to this presenter.
                            if (player.cancelled.get()) {
                                return;
                            }
                            throw e;
                        }

                        try {
                            // Only an Exception from prepare goes to the listener's target
                            // presenter, which may not be this presenter. If there is no listener,
                            // the error is lost. An Error thrown here reaches the outer handler.
                            player.prepare();
                        } catch (Exception e) {
                            AdErrorEvent errorEvent = new AdErrorEvent(e);
                            if (player.cancelled.get()) {
                                return;
                            }

                            ObjectWrapper listener = player.listener;
                            if (listener != null) {
                                AdPresenter listenerPresenter = (AdPresenter) listener.target;
                                listenerPresenter.handleError(errorEvent);
                            }
                        }
                    }
                } catch (Throwable e) {
                    ComponentBase.logError(e);
                    presenter.handleError(new AdErrorEvent(e));
                }
                return;

            case 5:
                ac$a.b((F2) arg1, (com.ironsource.i2) arg2);
                return;

            case 6:
                com.ironsource.b9.b((com.ironsource.b9) arg1, (Set) arg2);
                return;

            case 7:
                com.ironsource.b9.e((com.ironsource.b9) arg1, (LevelPlayImpressionDataListener) arg2);
                return;

            case 8:
                // Case 8 asks the Google Play services AppSet client for the app set ID and
                // registers a success listener. Failures are swallowed, even failures while
                // reporting, so nothing escapes to the executor thread.
                try {
                    AppSetState appSetState = (AppSetState) arg1;
                    Context context = (Context) arg2;
                    AppSet.getClient(context).getAppSetIdInfo().addOnSuccessListener(new SuccessCallback(appSetState, 21));
                    return;
                } catch (Throwable e) {
                    try {
                        TaskRunner.report(e);
                        return;
                    } catch (Throwable ignored) {
                        return;
                    }
                }

            case 9:
                // Case 9 passes the impression event to the sink's handler. If the sink is null,
                // the event is dropped.
                AdViewHolder adViewHolder = (AdViewHolder) arg1;
                ImpressionEvent event = (ImpressionEvent) arg2;
                EventSink sink = adViewHolder.sink;
                if (sink != null) {
                    // The sink must be an ObjectWrapper whose target is an ImpressionHandler. Any
                    // other type throws ClassCastException here.
                    ImpressionHandler handler = (ImpressionHandler) ((ObjectWrapper) sink).target;
                    handler.handle(event);
                }
                return;

            case 10:
                com.ironsource.fb.h((com.ironsource.fb) arg1, (LevelPlayImpressionDataListener) arg2);
                return;

            case 11:
                com.ironsource.fb.g((com.ironsource.k0) arg1, (com.ironsource.fb) arg2);
                return;

            case 12:
                com.ironsource.fb.k((com.ironsource.fb) arg1, (LevelPlayAdInfo) arg2);
                return;

            case 13:
                com.ironsource.fb.a.c((com.ironsource.p0) arg1, (String) arg2);
                return;

            case 14:
                com.ironsource.g9.b((com.ironsource.g9) arg1, (LevelPlayImpressionData) arg2);
                return;

            case 15:
                com.ironsource.h0.b((com.ironsource.h0) arg1, (com.ironsource.f9) arg2);
                return;

            case 16:
                com.ironsource.he.h((com.ironsource.he) arg1, (IronSourceError) arg2);
                return;

            case 17:
                com.ironsource.ic.L((Throwable) arg1, (com.ironsource.ic) arg2);
                return;

            case 18:
                com.ironsource.j3.b((com.ironsource.j3) arg1, (IronSourceError) arg2);
                return;

            case 19:
                com.ironsource.je.c((com.ironsource.je) arg1, (IronSourceError) arg2);
                return;

            case 20:
                com.ironsource.je.b((com.ironsource.je) arg1, (U9) arg2);
                return;

            case 21:
                // Case 21 sets up the session with the given context. The whole body sits in one
                // try, so a failure at any step skips all later steps and is only reported.
                io.bidmachine.o session = (io.bidmachine.o) arg1;
                Context ctx = (Context) arg2;

                try {
                    Debugger.setup(ctx);
                    session.f.store = new PreferenceStore(Objects.requireNonNull(PreferenceManager.getDefaultSharedPreferences(ctx)));
                    PrefsSync prefsSync = session.k;
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
                    // The change listener is registered first. Then each tracked key is synced
                    // once, so current values are read without waiting for a change.
                    prefs.registerOnSharedPreferenceChangeListener((PrefsChangeListener) prefsSync.listener);
                    String[] keys = PrefsSync.trackedKeys;

                    // The loop reads exactly 7 entries, so trackedKeys must hold at least 7. A
                    // shorter array throws, and the catch reports it and ends setup.
                    for (int i = 0; i < 7; ++i) {
                        String key = keys[i];
                        prefsSync.syncKey(prefs, key);
                    }

                    AppSetState appSetState = session.n;
                    // compareAndSet lets the app set request start at most once per AppSetState,
                    // even if setup runs again. If the executor refuses the task, the refusal is
                    // ignored and the flag stays set.
                    if (((AtomicBoolean) appSetState.requested).compareAndSet(false, true)) {
                        ExecutorHolder executorHolder = Executors.background();
                        DispatchRunnable2 task = new DispatchRunnable2(8, appSetState, ctx);
                        try {
                            executorHolder.executor.execute(task);
                        } catch (Throwable ignored) {
                        }
                    }

                    io.bidmachine.t location = session.B;
                    SuccessCallback callback = location.c;
                    location.a(new ValueTask(callback, 0));

                    // A value of 0 means the first-launch time has not been loaded yet. A stored
                    // time is reused. Otherwise the current time is saved and used, so later
                    // launches read that same value; for example, a stored 0 becomes the current
                    // epoch milliseconds.
                    if (session.y == 0L) {
                        SharedPreferences launchPrefs = PrefsHelper.getPreferences(ctx);
                        long storedMs = PrefsUtils.getLong(launchPrefs, "first_app_launch_ms", 0L);
                        long firstLaunchMs = storedMs;
                        if (storedMs == 0L) {
                            firstLaunchMs = System.currentTimeMillis();
                            PrefsUtils.putLong(launchPrefs, "first_app_launch_ms", firstLaunchMs);
                        }

                        session.y = firstLaunchMs;
                    }

                    session.q.initialize(ctx);
                    NetworkRegistry.registerCoreNetworks();
                    NetworkRegistry.initializeNetworksAsync(ctx, null);
                    session.i();
                    session.B.c();
                    CoroutineScope scope = Scopes.defaultScope;
                    TaskRunner.log("BidMachine", "Init Kt");
                    BuildersKt.launch(Scopes.defaultScope, null, null, new InitAction(2, null), 3);
                    return;
                } catch (Throwable e) {
                    TaskRunner.report(e);
                    return;
                }

            case 22:
                com.inmobi.media.k6.b((WindowInsets) arg1, (Context) arg2);
                return;

            case 23:
                com.inmobi.media.k6.a((Integer) arg1, (Context) arg2);
                return;

            case 24:
                com.inmobi.media.k6.a((LinkedHashMap) arg1, (Context) arg2);
                return;

            case 25:
                com.ironsource.kg.b((com.ironsource.kg) arg1, (String) arg2);
                return;

            case 26:
                com.ironsource.l3.b((IronSourceError) arg1, (com.ironsource.l3) arg2);
                return;

            case 27:
                com.ironsource.l3.c((BannerAdView) arg1, (com.ironsource.l3) arg2);
                return;

            case 28:
                com.ironsource.le.c((RewardedAd) arg1, (com.ironsource.le) arg2);
                return;

            // Any taskType outside 0 to 28, including negative values, reaches this call.
            // Arguments of the wrong type fail with ClassCastException.
            default:
                com.ironsource.le.b((com.ironsource.le) arg1, (IronSourceError) arg2);
        }
    }
}
