/*
 * Runs a waterfall of ad units one at a time, then reports the outcome to a server. run starts a
 * pass only when none is active, tracks a start event and calls loadNext, which takes the next
 * pending unit and schedules a dispatch task after that unit's sleep time. Per-unit outcomes
 * recorded by addResult collect in resultUnits. Once the pending queue is empty, finishWaterfall
 * clears the loading flags and updates the shared LoaderState request, then either sends a result
 * built from those outcomes and the matching cached ads or reports a failure.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.explorestack.protobuf.StringValue;
import com.explorestack.protobuf.Struct;
import com.explorestack.protobuf.UInt32Value;
import com.explorestack.protobuf.Value;

import io.bidmachine.AdsFormat;
import io.bidmachine.AdsType;
import io.bidmachine.ExtraParamsManager;
import io.bidmachine.TrackEventType;
import io.bidmachine.protobuf.AdExtension;
import io.bidmachine.protobuf.Waterfall;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GamWaterfallLoader implements Runnable {
    public final CachedAdStore cache;
    public final AdConfig config;
    public final Context context;
    public final AdPlacement placement;
    public final AtomicBoolean loading;
    public final AdapterRegistry adapterRegistry;
    public final InternalAdLoader listener;
    public final Logger logger;
    /**
     * loadNext drains pending units from the head; addResult appends outcomes in call order, and
     * finishWaterfall sends them as one batch.
     */
    public final ConcurrentLinkedQueue pendingUnits;
    public final ConcurrentLinkedQueue resultUnits;
    public final int maxDelay;
    public final LoaderState loaderState;
    public final TaskScheduler scheduler;
    public final String waterfallId;
    public final AdsFormat format;

    public GamWaterfallLoader(
            Context context,
            AdConfig adConfig,
            AdsFormat adsFormat,
            AdPlacement adPlacement,
            AdLoadFailureHandler internalAdLoader,
            CachedAdStore cachedAdStore,
            AdapterRegistryImpl adapterRegistryImpl,
            TaskScheduler taskScheduler,
            String waterfallId,
            LinkedList pendingUnits,
            int maxDelay,
            LoaderState loaderState) {
        adConfig.getClass();
        this.logger = new Logger("GAMDynamicWaterfallLoader");
        // Keeps the application context, so the loader holds no reference to a shorter-lived
        // context passed in.
        this.context = context.getApplicationContext();
        this.config = adConfig;
        this.format = adsFormat;
        this.placement = adPlacement;
        this.listener = internalAdLoader;
        this.cache = cachedAdStore;
        this.adapterRegistry = adapterRegistryImpl;
        this.scheduler = taskScheduler;
        this.waterfallId = waterfallId;
        // The caller's list is copied into a thread-safe queue, so later changes to that list do
        // not alter this pass.
        this.pendingUnits = new ConcurrentLinkedQueue(pendingUnits);
        this.resultUnits = new ConcurrentLinkedQueue();
        this.maxDelay = maxDelay;
        this.loaderState = loaderState;
        // Starts false; run sets it to true and finishWaterfall clears it, so one loader runs one
        // pass at a time.
        this.loading = new AtomicBoolean(false);
    }

    public final void addResult(Waterfall.Configuration.AdUnit adUnit, Waterfall.Result.AdUnit.Status status, LoadError loadError) {
        // Price and status are always recorded; the unit id, server params and error are added
        // only when present.
        Waterfall.Result.AdUnit.Builder priceBuilder = Waterfall.Result.AdUnit.newBuilder().setStatus(status).setPrice(adUnit.getPrice());
        if (adUnit.getAdUnitId() != null) {
            priceBuilder.setAdUnitId(adUnit.getAdUnitId());
        }
        StringValue serverParams = adUnit.getServerParams();
        if (serverParams != null) {
            priceBuilder.setServerParams(serverParams);
        }
        if (loadError != null) {
            priceBuilder.setError(Waterfall.Result.AdUnit.Error.newBuilder().setCode(loadError.code).setDescription(loadError.description));
        }

        Waterfall.Result.AdUnit adUnitResult = priceBuilder.build();

        this.resultUnits.add(adUnitResult);
    }

    public final void loadNext(Long timeSinceStart) {
        // An empty queue ends the pass, including when run starts with no units at all.
        if (this.pendingUnits.isEmpty()) {
            finishWaterfall();
            return;
        }
        Waterfall.Configuration.AdUnit adUnit = (Waterfall.Configuration.AdUnit) this.pendingUnits.poll();
        // Another thread can empty the queue between the isEmpty check and poll; the recursive
        // call then sees the empty queue and finishes.
        if (adUnit == null) {
            loadNext(timeSinceStart);
            return;
        }
        UInt32Value sleepTimeBeforeValue = adUnit.hasSleepTimeBefore() ? adUnit.getSleepTimeBefore() : null;
        // The delay is the unit's sleepTimeBefore plus any carried-over time: 500 and 200 schedule
        // the dispatch 700 ms later, and with neither it runs at once.
        long sleepTimeMs = sleepTimeBeforeValue != null ? (long) sleepTimeBeforeValue.getValue() : (long) 0;
        if (timeSinceStart != null) {
            sleepTimeMs += timeSinceStart.longValue();
        }
        DelayLogRunnable runnable = new DelayLogRunnable(
                this,
                sleepTimeMs,
                2);
        TaskRunner.run(this.logger, runnable);
        DispatchRunnable2 dispatchRunnable2 = new DispatchRunnable2(
                0,
                this,
                adUnit);
        // loadNext only schedules the unit; the load itself happens in the dispatch task.
        TaskScheduler taskScheduler = this.scheduler;
        taskScheduler.getClass();
        try {
            taskScheduler.executor.schedule(
                    dispatchRunnable2, sleepTimeMs, TimeUnit.MILLISECONDS
            );
        } catch (Throwable exception) {
            // If scheduling throws, the pass ends at once instead of waiting on a task that will
            // never run.
            TaskRunner.handleError(exception);
            finishWaterfall();
        }
    }

    public final void finishWaterfall() {
        TaskRunner.run(this.logger, new WaterfallStateRunnable(
                this,
                1));
        trackEvent(TrackEventType.WaterfallLoadFinish, null, null, null);
        // Cleared before the report is built, so a later run call can start a new pass.
        this.loading.set(false);

        LoaderState loaderState = this.loaderState;
        ConcurrentLinkedQueue results = this.resultUnits;
        loaderState.request.loading.set(false);
        // A stopped loader leaves loadCount unchanged, so only passes that weren't stopped are
        // counted.
        if (!loaderState.stopped.get()) {
            loaderState.request.loadCount.incrementAndGet();
        }

        WaterfallRequest waterfallRequest = loaderState.request;
        TaskRunner.run(waterfallRequest.logger, new WaterfallRequestRunnable(
                waterfallRequest,
                2));

        // Without a non-empty, valid refreshUrl nothing is sent, and the failure call at the end
        // is made instead.
        if (!TextUtils.isEmpty(waterfallRequest.refreshUrl) && UrlValidator.isValidUrl(waterfallRequest.refreshUrl)) {
            Waterfall.Result.Builder newBuilder = Waterfall.Result.newBuilder().setFormat(StringValue.newBuilder().setValue(waterfallRequest.format.getRemoteName()).build()).addAllAdUnitResults(results);
            String str = waterfallRequest.waterfallId;
            if (str != null) {
                newBuilder.setWaterfallId(str);
            }
            final CachedAdStore cache = waterfallRequest.cache;
            Object obj = cache.lock;
            AdsFormat adsFormat = waterfallRequest.format;
            ArrayList collection = null;
            // Iterating under the cache lock keeps entries from changing during the copy;
            // collection stays null when the cache is empty.
            synchronized (obj) {
                if (!cache.entries.isEmpty()) {
                    collection = new ArrayList();
                    for (Object entry : cache.entries) {
                        final CachedAdEntry item = (CachedAdEntry) entry;
                        // Only cached entries of this request's format are reported, each with its
                        // price and whether the cache considers it frozen.
                        if (item.format != adsFormat) continue;

                        final Waterfall.Configuration.AdUnit adUnit = item.adUnit;
                        Waterfall.Result.CachedAdUnit.Builder newBuilder2 = Waterfall.Result.CachedAdUnit.newBuilder().setPrice(adUnit.getPrice()).setFrozen(cache.isFrozen(item));

                        if (adUnit.getAdUnitId() != null) {
                            newBuilder2.setAdUnitId(adUnit.getAdUnitId());
                        }
                        StringValue serverParams = adUnit.getServerParams();
                        if (serverParams != null) {
                            newBuilder2.setServerParams(serverParams);
                        }

                        final Waterfall.Result.CachedAdUnit build = newBuilder2.build();
                        collection.add(build);
                    }
                }
            }
            // cachedAdUnits is set only when at least one matching entry was found.
            if (collection != null && !collection.isEmpty()) {
                newBuilder.addAllCachedAdUnits(collection);
            }
            AdConfig adConfig = waterfallRequest.config;
            Context context = waterfallRequest.context;
            adConfig.getClass();
            Struct privateStruct = ExtraParamsManager.get().getPrivateStruct(context);
            if (privateStruct != null) {
                newBuilder.setExt(privateStruct);
            }
            StringValue serverParams2 = waterfallRequest.serverParams;
            if (serverParams2 != null) {
                newBuilder.setServerParams(serverParams2);
            }
            WaterfallCallback waterfallCallback = new WaterfallCallback(
                    waterfallRequest
            );
            ApiRequest waterfallApiRequest = new WaterfallApiRequest(
                    waterfallRequest.refreshUrl,
                    newBuilder.build(),
                    (int) waterfallRequest.timeout
            );
            // One callback object serves both the result path and the cancellation path.
            waterfallApiRequest.setCallback(waterfallCallback);
            waterfallApiRequest.setCancelCallback(waterfallCallback);
            waterfallApiRequest.request(WaterfallRequest.requestExecutor);
            return;
        }
        waterfallRequest.onRequestFailed("Request next waterfall failed (refreshUrl is null or empty or incorrect)");
    }

    public final void removeCachedAd(CachedAdEntry cachedAdEntry) {
        final CachedAdStore cache = this.cache;
        boolean removed;
        synchronized (cache.lock) {
            // Removal, logging and release all happen under the cache lock; release runs even when
            // the entry was not in the list.
            removed = cache.entries.remove(cachedAdEntry);
            if (removed) {
                TaskRunner.run(cache.logger, new TaggedRunnable(16, cache, cachedAdEntry));
            }
            cache.release(cachedAdEntry);
        }

        // The listener hears that the format's cache changed only when an entry was really
        // removed, and only after the lock is released.
        if (removed) {
            InternalAdLoader listener = this.listener;
            AdsFormat adsFormat = cachedAdEntry.format;
            ((AdLoadFailureHandler) listener).onCacheChanged(adsFormat, true);
        }
    }


    public final void trackEvent(
            TrackEventType eventType,
            Waterfall.Configuration.AdUnit adUnit,
            CachedAdEntry cachedAdEntry,
            LoadError loadError
    ) {
        Struct.Builder builder = null;
        String placementId = this.config.placementId;
        // Price comes from the ad unit and placement fields from the cached entry; either may be
        // absent, which leaves that part of the event empty.
        Double price = adUnit != null ? Double.valueOf(adUnit.getPrice()) : null;
        if (cachedAdEntry != null) {
            builder = ObjectUtils.toStructBuilder(cachedAdEntry.placement);
        }
        String waterfallId = this.waterfallId;
        // A non-empty waterfall id is added under gam_waterfall_id, creating a struct when the
        // cached entry supplied none.
        if (!TextUtils.isEmpty(waterfallId)) {
            Struct.Builder fieldsMap = builder == null ? Struct.newBuilder() : builder;

            fieldsMap.getClass();
            Value value = Value.newBuilder()
                    .setStringValue(waterfallId)
                    .build();
            value.getClass();
            fieldsMap.putFields("gam_waterfall_id", value);
            builder = fieldsMap;
        }
        VariantHolder registry = (AdapterRegistryImpl) this.adapterRegistry;
        registry.getClass();
        UUID.randomUUID();
        AdsType adsType = this.format.getAdsType();
        eventType.getClass();
        // Errors that are not meant to be tracked are not reported.
        if (loadError != null && !loadError.shouldTrack) {
            return;
        }
        // The same time stamp is passed for both times in the event.
        long currentTimeMillis = System.currentTimeMillis();
        Struct struct = builder != null ? builder.build() : null;
        int actionValue = eventType.getActionValue();
        VariantHolder.eventBuilder((AdExtension.EventConfiguration) registry.eventConfiguration, actionValue, false,
                currentTimeMillis, currentTimeMillis, adsType, placementId, price, struct, loadError);
    }

    @Override
    public final void run() {
        // compareAndSet lets only the first of concurrent or repeated calls start a pass; the
        // others return until finishWaterfall clears the flag.
        if (!this.loading.compareAndSet(false, true)) {
            return;
        }
        WaterfallStateRunnable runnable = new WaterfallStateRunnable(
                this,
                0);

        TaskRunner.run(this.logger, runnable);
        trackEvent(TrackEventType.WaterfallLoadStart, null, null, null);
        loadNext(null);
    }
}
