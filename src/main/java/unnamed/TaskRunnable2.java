/*
 * Runs one of thirty actions on up to three operands, chosen by caseId: cases 0 to 28, plus a
 * default for any other value. Many cases only cast the operands and call one static method.
 * Others forward events to a listener when one is set, schedule a transport event, load fonts or
 * ads, or update playback period tracking. The four-argument constructor fixes case 7 and supplies
 * the callback that only that case reads; the other constructor leaves callback null. Several
 * cases catch failures and log them, so they do not escape run.
 */
package unnamed;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.explorestack.protobuf.UInt32Value;
import com.iab.omid.library.appodeal.adsession.AdSession;
import com.iab.omid.library.appodeal.adsession.ErrorType;
import com.ironsource.K2;
import com.ironsource.Ka;
import com.ironsource.adapters.inmobi.InMobiAdapter;
import com.ironsource.adapters.pangle.PangleAdapter;
import com.ironsource.adapters.pangle.banner.PangleBannerAdapter;
import com.ironsource.adapters.pangle.banner.PangleBannerListener;
import com.ironsource.adapters.pangle.interstitial.PangleInterstitialAdapter;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonPlacement;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import io.bidmachine.AdPlacementConfig;
import io.bidmachine.AdRequest;
import io.bidmachine.AdsFormat;
import io.bidmachine.BidMachine;
import io.bidmachine.BidTokenCallback;
import io.bidmachine.NetworkRegistry;
import io.bidmachine.NetworkRegistryCallback;
import io.bidmachine.TrackEventType;
import io.bidmachine.protobuf.Waterfall;
import io.bidmachine.protobuf.sdk.MaskedSignals;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

public final class TaskRunnable2 implements Runnable {
    /**
     * Fixed at construction; each run reads first, second and third as the types its case expects.
     */
    public final int caseId;
    public final Object first;
    public final Object second;
    public final Object third;
    // Told the result of case 7: null once scheduled, or the exception
    public final ScheduleCallback callback;

    /**
     * Stores the scheduler, context and event as first, second and third, the order in which case
     * 7 casts them.
     */
    public TaskRunnable2(TransportScheduler scheduler, TransportContext transportContext, ScheduleCallback callback, TransportEvent event) {
        this.caseId = 7;
        this.first = scheduler;
        this.second = transportContext;
        this.third = event;
        this.callback = callback;
    }

    /**
     * Body of case 11. If the context gives no metrics listener, it only warns and leaves the
     * player and id untouched. Otherwise the listener joins the player's analytics listeners, and
     * its session id is stored in the player id's holder while the playerId lock is held.
     */
    private final void attachMetricsSession() {
        Context context = (Context) this.first;
        PlayerImpl player = (PlayerImpl) this.second;
        PlayerId playerId = (PlayerId) this.third;
        MetricsListener metricsListener = MetricsListener.create(context);
        if (metricsListener == null) {
            PlayerLog.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
            return;
        }
        AnalyticsCollector collector = player.analyticsCollector;
        collector.getClass();
        collector.listeners.add(metricsListener);
        LogSessionId sessionId = metricsListener.getLogSessionId();
        synchronized (playerId) {
            LogSessionIdHolder holder = playerId.holder;
            holder.getClass();
            holder.setLogSessionId(sessionId);
        }
    }

    /**
     * Body of case 13. The background task runs on this thread before its key is read. The key is
     * then removed from the map for adsFormat under cache.lock; if that format has no map, nothing
     * is removed.
     */
    private final void removeCachedEntry() {
        AdCache cache = (AdCache) this.first;
        BackgroundTask backgroundTask = (BackgroundTask) this.second;
        AdsFormat adsFormat = (AdsFormat) this.third;
        backgroundTask.run();
        String key = (String) backgroundTask.key;
        synchronized (cache.lock) {
            Map map = (Map) cache.entries.get(adsFormat);
            if (map != null) {
                map.remove(key);
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only case 16 uses this, setting it from the ad unit's sleep time after a failed load.
        UInt32Value sleepTime = null;
        switch (this.caseId) {
            // Cases 0, 3, 4, 6, 14, 18, 19, 27, 28 and the default only cast the operands and pass
            // them to one static method.
            case 0:
                AdRequest.n((io.bidmachine.o) this.first, (MaskedSignals.Builder) this.second, (SignalsListener) this.third);
                return;
            case 1:
                AdController adController = (AdController) this.first;
                EventInfo eventInfo = (EventInfo) this.second;
                AdErrorEvent adErrorEvent = (AdErrorEvent) this.third;
                // A null eventInfo throws here even when no listener is set. With no listener, the
                // error is dropped.
                eventInfo.getClass();
                ControllerListener listener = adController.listener;
                if (listener != null) {
                    listener.onError(adController, eventInfo, adErrorEvent);
                    return;
                }
                return;
            case 2:
                AdController adController2 = (AdController) this.first;
                ActionPayload payload = (ActionPayload) this.second;
                ActionSender actionSender = (ActionSender) this.third;
                // With no listener set, the action is dropped.
                ControllerListener listener2 = adController2.listener;
                if (listener2 != null) {
                    listener2.onAction(adController2, payload, actionSender);
                    return;
                }
                return;
            case 3:
                Balloon.d((Balloon) this.first, (View) this.second, (BalloonPlacement) this.third);
                return;
            case 4:
                Balloon.f((Balloon) this.first, (View) this.second, (ImageView) this.third);
                return;
            case 5:
                TaskQueue taskQueue = (TaskQueue) this.first;
                Handler handler = (Handler) this.second;
                Runnable runnable = (Runnable) this.third;
                // A null runnable throws before the queue is cleared, so pending work stays.
                // Otherwise all pending entries are dropped and only this runnable is posted.
                runnable.getClass();
                taskQueue.pending.clear();
                handler.post(runnable);
                return;
            case 6:
                BidMachine.b((BidTokenCallback) this.first, (Context) this.second, (AdPlacementConfig) this.third);
                return;
            case 7:
                // Needs the four-argument constructor, the only one that sets callback.
                TransportScheduler scheduler = (TransportScheduler) this.first;
                TransportContext transportContext = (TransportContext) this.second;
                String backendName = transportContext.backendName;
                TransportEvent event = (TransportEvent) this.third;
                scheduler.getClass();
                Logger logger = TransportScheduler.LOGGER;
                try {
                    // An unregistered backend logs a warning and drops the event. Any exception
                    // while scheduling is logged, not rethrown. The callback is told either way.
                    TransportBackend backend = scheduler.backendRegistry.get(backendName);
                    if (backend != null) {
                        // The backend decorates the event before it is wrapped and handed to
                        // scheduler.guard. The callback gets null once execute returns.
                        scheduler.guard.execute(new SchedulerTask(scheduler, transportContext, ((EventBackend) backend).decorate(event), 0));
                        callback.onSchedule(null);
                        return;
                    }
                    String format = String.format("Transport backend '%s' is not registered", backendName);
                    logger.warning(format);
                    callback.onSchedule(new IllegalArgumentException(format));
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.onSchedule(e);
                    return;
                }
            case 8:
                ViewGroup container = (ViewGroup) this.first;
                View view = (View) this.second;
                AnimationEffect animationEffect = (AnimationEffect) this.third;
                container.getClass();
                // Ends the view's transition in the container before the effect is completed on
                // its operation.
                container.endViewTransition(view);
                ((FragmentOperation) animationEffect.info.operation).completeEffect(animationEffect);
                return;
            case 9:
                FragmentOperation firstOperation = (FragmentOperation) this.first;
                FragmentOperation lastOperation = (FragmentOperation) this.second;
                TransitionEffect transitionEffect = (TransitionEffect) this.third;
                TaskContext firstContext = firstOperation.fragment;
                TaskContext lastContext = lastOperation.fragment;
                boolean isPop = transitionEffect.isPop;
                TransitionImpl transitionImpl = Transitions.impl;
                // A pop reads the enter transition callback from the last operation's fragment;
                // otherwise it reads it from the first.
                if (isPop) {
                    lastContext.getEnterTransitionCallback();
                    return;
                } else {
                    firstContext.getEnterTransitionCallback();
                    return;
                }
            case 10:
                EmojiConfig emojiConfig = (EmojiConfig) this.first;
                MetadataDecoder metadataDecoder = (MetadataDecoder) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                try {
                    // A missing font config throws into the catch below. Both kinds of failure
                    // then report to the decoder and shut the executor down.
                    FontRequestConfig fontConfig = Assertions2.createFontConfig(emojiConfig.context);
                    if (fontConfig != null) {
                        FontLoader fontLoader = (FontLoader) fontConfig.loader;
                        // The executor is set under the loader's lock before load starts; on
                        // success it is left running.
                        synchronized (fontLoader.lock) {
                            fontLoader.executor = threadPoolExecutor;
                        }
                        fontConfig.loader.load(new LoadCallback(metadataDecoder, threadPoolExecutor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable error) {
                    metadataDecoder.onFailed(error);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 11:
                attachMetricsSession();
                return;
            case 12:
                PlanController planController = (PlanController) this.first;
                EventInfo eventInfo2 = (EventInfo) this.second;
                AdErrorEvent adErrorEvent2 = (AdErrorEvent) this.third;
                // As in case 1, a null eventInfo throws first, and with no plan the error is
                // dropped.
                eventInfo2.getClass();
                EffectPlan effectPlan = planController.plan;
                if (effectPlan != null) {
                    effectPlan.onError(planController, eventInfo2, adErrorEvent2);
                    return;
                }
                return;
            case 13:
                removeCachedEntry();
                return;
            case 14:
                InMobiAdapter.a((Context) this.first, (String) this.second, (InMobiAdapter) this.third);
                return;
            case 15:
                Context context = (Context) this.first;
                String name = (String) this.second;
                StyleCallback styleCallback = (StyleCallback) this.third;
                // The name is normalized before it is resolved against the context, and the
                // resolved style is applied through the callback.
                String normalized = DebugLog.normalize(name);
                WindowStyle windowStyle = WindowStyles.DEFAULT;
                WindowStyles.apply(DebugLog.resolve(context, normalized), styleCallback);
                return;
            case 16:
                InternalAdBase internalAdBase = (InternalAdBase) this.first;
                Context context2 = (Context) this.second;
                WaterfallCallback waterfallCallback = (WaterfallCallback) this.third;
                try {
                    internalAdBase.state = 2;
                    internalAdBase.load(context2, waterfallCallback);
                    return;
                } catch (Throwable error) {
                    TaskRunner.logError(error);
                    LoadError loadError = LoadError.create("Exception loading InternalAd object", error);
                    Waterfall.Configuration.AdUnit adUnit = internalAdBase.adUnit;
                    GamWaterfallLoader loader = waterfallCallback.loader;
                    loader.trackEvent(TrackEventType.AdUnitLoadFinish, adUnit, internalAdBase, loadError);
                    loader.trackEvent(TrackEventType.AdUnitLoss, internalAdBase.adUnit, internalAdBase, null);
                    loader.addAdUnitResult(adUnit, Waterfall.Result.AdUnit.Status.STATUS_ERROR, loadError);
                    int state = internalAdBase.state;
                    // State is read again here, after load ran. complete gets true only when the
                    // state is nonzero and its ordinal is at least 4.
                    internalAdBase.complete(state != 0 && StringUtils.ordinal(state) >= 4);
                    // The next unit waits the unit's sleep time: 500 gives loadNextUnit(500). With
                    // none set, the wait is 0.
                    if (adUnit.hasSleepTimeAfter()) {
                        sleepTime = adUnit.getSleepTimeAfter();
                    }
                    loader.loadNextUnit(sleepTime != null ? sleepTime.getValue() : 0L);
                    return;
                }
            case 17:
                ConstraintRequest constraintRequest = (ConstraintRequest) this.first;
                Context context3 = (Context) this.second;
                CompletionLatch completionLatch = (CompletionLatch) this.third;
                try {
                    constraintRequest.state = 2;
                    constraintRequest.load(context3, completionLatch);
                    return;
                } catch (Throwable error) {
                    // On failure the error is logged and the latch is counted down, which releases
                    // whoever waits on it.
                    TaskRunner.logError(error);
                    LoadError.create("Exception loading InternalGAM object", error);
                    ((CountDownLatch) completionLatch.latch).countDown();
                    return;
                }
            case 18:
                K2.N((K2) this.first, (View) this.second, (FrameLayout.LayoutParams) this.third);
                return;
            case 19:
                Ka.s((LevelPlayAdInfo) this.first, (LevelPlayAdError) this.second, (Ka) this.third);
                return;
            case 20:
                CollectorListener collectorListener = (CollectorListener) this.first;
                ImmutableListBuilder immutableListBuilder = (ImmutableListBuilder) this.second;
                PeriodId periodId = (PeriodId) this.third;
                // The listener's collector owns both the queue tracker and the player used below.
                AnalyticsCollector collector = collectorListener.collector;
                MediaPeriodList periods = immutableListBuilder.build();
                PeriodQueueTracker tracker = collector.queueTracker;
                Player player = collector.player;
                player.getClass();
                // The queue is replaced by a copy of the built list. An empty list keeps the
                // previous playing and reading periods.
                tracker.queue = ImmutableIntSet.copyOf(periods);
                if (!periods.isEmpty()) {
                    tracker.playingPeriod = (PeriodId) periods.get(0);
                    // A null periodId throws only when the list is non-empty.
                    periodId.getClass();
                    tracker.readingPeriod = periodId;
                }
                // The current period is resolved only when none is set yet. Timelines are then
                // refreshed from the player's current timeline.
                if (((PeriodId) tracker.currentPeriod) == null) {
                    tracker.currentPeriod = PeriodQueueTracker.resolveCurrentPeriod(player, (ImmutableIntSet) tracker.queue, (PeriodId) tracker.playingPeriod, (PlaybackPeriod) tracker.period);
                }
                PlayerImpl playerImpl = (PlayerImpl) player;
                tracker.updateTimelines(playerImpl.getCurrentTimeline());
                return;
            case 21:
                // Same steps as case 20, for the second collector and period id types, using
                // findCurrentPeriod and refreshTimelines.
                CollectorListener2 collectorListener2 = (CollectorListener2) this.first;
                ImmutableListBuilder immutableListBuilder2 = (ImmutableListBuilder) this.second;
                PeriodId2 periodId2 = (PeriodId2) this.third;
                AnalyticsCollector2 collector2 = collectorListener2.collector;
                MediaPeriodList periods2 = immutableListBuilder2.build();
                PeriodQueueTracker tracker2 = collector2.queueTracker;
                Player2 player2 = collector2.player;
                player2.getClass();
                tracker2.queue = ImmutableIntSet.copyOf(periods2);
                if (!periods2.isEmpty()) {
                    tracker2.playingPeriod = (PeriodId2) periods2.get(0);
                    periodId2.getClass();
                    tracker2.readingPeriod = periodId2;
                }
                if (((PeriodId2) tracker2.currentPeriod) == null) {
                    tracker2.currentPeriod = PeriodQueueTracker.findCurrentPeriod(player2, (ImmutableIntSet) tracker2.queue, (PeriodId2) tracker2.playingPeriod, (PlaybackPeriod2) tracker2.period);
                }
                PlayerImpl2 playerImpl2 = (PlayerImpl2) player2;
                tracker2.refreshTimelines(playerImpl2.getCurrentTimeline());
                return;
            case 22:
                EventDispatcher eventDispatcher = (EventDispatcher) this.first;
                SourceEventListener sourceEventListener = (SourceEventListener) this.second;
                LoadData loadData = (LoadData) this.third;
                // The dispatcher supplies the window index and period id for the reported format
                // change.
                sourceEventListener.onFormatChanged(eventDispatcher.windowIndex, eventDispatcher.periodId, loadData);
                return;
            case 23:
                ListenerHolder listenerHolder = (ListenerHolder) this.first;
                // pair.first is the window index and pair.second the period id that are passed to
                // the owner's collector.
                Pair pair = (Pair) this.second;
                LoadData loadData2 = (LoadData) this.third;
                ((AnalyticsCollector2) ((CollectorHolder) listenerHolder.owner).collector).onFormatChanged((Integer) pair.first, (PeriodId2) pair.second, loadData2);
                return;
            case 24:
                try {
                    NetworkRegistry.a((Context) this.first, (String) this.second, (NetworkRegistryCallback) this.third);
                    return;
                } catch (Throwable error) {
                    // A failure while logging is swallowed too, so nothing from this case leaves
                    // run.
                    try {
                        TaskRunner.logError(error);
                        return;
                    } catch (Throwable ignored) {
                        return;
                    }
                }
            case 25:
                AdSessionBase adSessionBase = (AdSessionBase) this.first;
                ErrorType errorType = (ErrorType) this.second;
                String errorMessage = (String) this.third;
                // This null check sits outside the try, so a null errorType escapes run, while
                // session errors are only logged.
                errorType.getClass();
                try {
                    AdSession adSession = adSessionBase.adSession;
                    // Without an ad session, nothing is reported and no event is logged.
                    if (adSession != null) {
                        adSession.error(errorType, errorMessage);
                        TaskRunner.logEvent(adSessionBase.name, "error");
                        return;
                    }
                    return;
                } catch (Throwable error) {
                    TaskRunner.logError(error);
                    return;
                }
            case 26:
                AdSessionBase adSessionBase2 = (AdSessionBase) this.first;
                Runnable runnable2 = (Runnable) this.second;
                Handler handler2 = (Handler) this.third;
                try {
                    // Callback and events are cleared first, so they are gone even if finish
                    // throws.
                    adSessionBase2.callback = null;
                    adSessionBase2.events = null;
                    AdSession adSession2 = adSessionBase2.adSession;
                    if (adSession2 != null) {
                        adSession2.finish();
                    }
                    // destroy is logged whether or not a session existed. The runnable, if any, is
                    // posted after getDestroyDelay.
                    TaskRunner.logEvent(adSessionBase2.name, "destroy");
                    if (runnable2 != null) {
                        handler2.postDelayed(runnable2, adSessionBase2.getDestroyDelay());
                        return;
                    }
                    return;
                } catch (Throwable error) {
                    TaskRunner.logError(error);
                    return;
                }
            case 27:
                PangleAdapter.a((Context) this.first, (PAGConfig) this.second, (PangleAdapter) this.third);
                return;
            case 28:
                PangleBannerAdapter.a((String) this.first, (PAGBannerRequest) this.second, (PangleBannerListener) this.third);
                return;
            default:
                PangleInterstitialAdapter.b((String) this.first, (PAGInterstitialRequest) this.second, (PangleInterstitialAdapter) this.third);
                return;
        }
    }

    /**
     * Leaves callback null; only case 7 reads it.
     */
    public TaskRunnable2(Object first, Object second, Object third, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = null;
    }
}
