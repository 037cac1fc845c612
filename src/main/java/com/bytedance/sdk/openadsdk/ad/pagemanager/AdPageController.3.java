package com.bytedance.sdk.openadsdk.ad.pagemanager;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.endcard.CachedItem;
import com.bytedance.sdk.openadsdk.ad.endcard.Call;
import com.bytedance.sdk.openadsdk.endcard.DurationResult;
import com.bytedance.sdk.openadsdk.ad.endcard.EndcardCallbacks;
import com.bytedance.sdk.openadsdk.endcard.EndcardHandler;
import com.bytedance.sdk.openadsdk.ad.endcard.EndcardItem;
import com.bytedance.sdk.openadsdk.ad.endcard.ExitReason;
import com.bytedance.sdk.openadsdk.limit.LoadLimiter;
import com.bytedance.sdk.openadsdk.ad.material.AdMaterial;
import com.bytedance.sdk.openadsdk.ad.material.MaterialEntry;
import com.bytedance.sdk.openadsdk.ad.material.MaterialList;
import com.bytedance.sdk.openadsdk.ad.overlay.OverlayController;
import com.bytedance.sdk.openadsdk.topbar.prerender.OverlayListener;
import com.bytedance.sdk.openadsdk.dynamic.resolve.ConfigProvider;
import com.bytedance.sdk.openadsdk.dynamic.resolve.DataHolder;
import com.bytedance.sdk.openadsdk.dynamic.resolve.RewardEventTracker;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;
import com.bytedance.sdk.openadsdk.settings.BackupCloseSettings;
import com.bytedance.sdk.openadsdk.stats.EventTracker;
import com.bytedance.sdk.openadsdk.utils.CountdownListener;
import com.bytedance.sdk.openadsdk.utils.CountdownTimer;
import com.bytedance.sdk.openadsdk.utils.CountdownTimers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;
import unnamed.MapBuilder;

public final class AdPageController
        implements ActionDispatcher.ActionListener, OverlayListener
{
    private static final String AGG_ID = "agg_endcard";

    private final DataHolder mediaHolder;
    private final MaterialList adInfo;
    private final ConfigProvider endcardFactory;
    private final AdChainScheduler clickTracker;
    private final Call pageBuilder;
    private final ActionDispatcher actionHandler;
    private final CountdownTracker cacheKeyMaker = new CountdownTracker();
    private final OverlayController dialogController;
    private final PageVisibilityTracker config;
    private final HintManager dialogManager;
    private final ActiveAdHolder activeAd;
    private final Map<String, AdMaterial> adByTag;
    private final Map<String, CachedItem> activePages = new HashMap<>();
    private final Set<String> loadedIds = new HashSet<>();
    private final Map<String, Integer> clickCounts;
    private final DislikeHost adListener;
    private final LoadLimiter loadLimiter;
    private final DynamicLinkDislikeManager eventDispatcher;
    private final List<DialogController.Target> actionQueue = new ArrayList<>();

    private Runnable pendingRunnable;
    private CachedItem currentPage;
    private PageTracker eventLogger;
    private JsMessage lastEvent;
    private String pageReason;
    private boolean finishHandled;
    private boolean backupClosable;
    private CountdownTimer countdownTimer;
    private boolean destroyed2;
    private String backupPageId;
    private long startTime;

    private void onEndcardClose(AdMaterial ad, EndcardFrame frame, int source) {
        String gotoId = getEndcardPauseReason(ad, frame, source);
        // A non-null pause reason keeps the pending page; only a normal close clears it. This
        // branch assumes ad is non-null.
        if (gotoId != null) {
            dialogController.updatePage(ad == null ? null : ad.getId(), false);
            dialogController.updateActive(activeAd, false);
            if (ad != null) {
                ad.getId();
            }
            dialogManager.getState();
        } else {
            dialogController.updatePage(ad.getId(), true);
            dialogController.updateActive(activeAd, true);
            ad.getId();

            clearPendingPage(ad.getId());

            dialogManager.getState();
        }
    }

    private void buildPageMap(ScriptEngine payload) {
        AdMaterial ad = findAd(payload == null ? activeAd.getActivePageId() : payload.getPageId());
        cacheKeyMaker.track(ad, payload);
        sendLoadError(ad, cacheKeyMaker.buildConfig(ad, payload, "countdown_tick"));
    }

    private void sendLoadError(AdMaterial ad, RequestConfig config) {
        JSONObject renderExtraInfo = null;
        AdModel adModel = ad == null ? null : ad.getAdModel();
        // Without an ad model nothing is reported.
        if (adModel == null) {
            String name = config.name;
            return;
        }
        try {
            // The render count is sent one higher than config.count; if building the extra info
            // fails, the error is reported and null extra info is used.
            renderExtraInfo = EventTracker.buildRenderExtra(config.count + 1);
        } catch (Throwable t) {
            ErrorReporter.report(t,
                    "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=", "a+8qkC69Z8aHT8U=",
                    "Ses9mhGoWs+PXfNUnhSjPFf3", 2275, "581ac3572b23261668f3d8b77fe869b0");
        }

        String name = config.name;
        adModel.getMaterialMeta();
        adModel.getRenderInfo();
        RewardEventTracker endcardRenderListener = getPlayableRenderer();
        // The playable renderer path is used only when a renderer and a host are both present;
        // otherwise the plain render report is sent.
        if (endcardRenderListener != null && adListener != null) {
            endcardRenderListener.reportDynamicDirect(adListener.getContainer(),
                    adModel, adModel.getEventTag(), new JSONObject(), renderExtraInfo, config.count, config.name, config.value, config.extra);
        } else {
            EventTracker.reportRender(adModel, adModel.getEventTag(), new JSONObject(), renderExtraInfo);
        }
    }

    private void bindPageEvent(AdMaterial ad, PageEvent pageEvent) {
        if (pageEvent == null) {
            return;
        }
        pageKeyFor(ad);
        pageEvent.getName();
        if (mediaHolder == null) {
            notifyListeners(pageEvent);
        } else {
            // When a media holder exists, listeners are notified only through its callback, with
            // the event it returns, which may differ from the input or be null.
            mediaHolder.process(ad, pageEvent, new DataHolder.Callback() {
                @Override
                public void onResult(PageEvent newEvent) {
                    Objects.toString(newEvent == null ? null : newEvent.getData());
                    notifyListeners(newEvent);
                }
            });
        }
    }

    private void notifyListeners(PageEvent event) {
        // A null event notifies nobody.
        if (event != null) {
            event.getName();
            Objects.toString(event.getData());
            if (endcardFactory != null) {
                endcardFactory.onPageEvent(event);
            }
            if (adListener != null) {
                adListener.setRenderListener(event);
            }
        }
    }

    /**
     * finishHandled makes finishing happen at most once; later calls, whatever their reason, are
     * ignored.
     */
    private void finishOnce(PageEvent event, String finishReason) {
        if (finishHandled) {
            return;
        }
        finishHandled = true;
        dispatchScriptEvent(event);
    }

    private void onDislikeDialogChanged(DynamicLinkDislikeManager.DislikeEvent dislikeEvent, boolean shown) {
        if (dislikeEvent != null && dislikeEvent.pageId != null) {
            HashMap payload = MapBuilder.hashMapOf("source", "dislike");
            payload.put("dislikeSource", dislikeEvent.dislikeSource);
            payload.put("pageType", dislikeEvent.pageType);
            payload.put("materialKey", dislikeEvent.materialKey);
            HashMap<String, Object> notifyPayload = new HashMap<>();
            notifyPayload.put("name", shown ? "dialog_show" : "dialog_dismiss");
            notifyPayload.put("payload", payload);
            dispatchMessage(JsMessage.create("page", "page.notify_change", dislikeEvent.pageId, notifyPayload));
        }
    }

    private void switchAdPage(AdMaterial dialog, AdMaterial newAd) {
        if (newAd == null) return;
        String newAdKey = newAd.getId();
        if (newAdKey == null) return;
        if (!"ad".equals(newAd.getType())) return;
        // Preloading happens only while the dialog ad is the active page; otherwise the request is
        // dropped.
        if (dialog == null || !TextUtils.equals(activeAd.getActivePageId(), dialog.getId())) {
            pageKeyFor(newAd);
            pageKeyFor(dialog);
            activeAd.getActivePageId();
            return;
        }
        if (!newAd.isPreloadable()) {
            pageKeyFor(newAd);
            return;
        }
        // An id already in activePages is never preloaded twice.
        if (activePages.containsKey(newAdKey)) {
            pageKeyFor(newAd);
            return;
        }
        bindPageContent(newAd);
        EndcardHandler endcardHandler = endcardHandler();
        CachedItem created = pageBuilder.create(newAd, endcardHandler);
        // Only EndcardItem pages support preload; any other created page is destroyed right away
        // so it does not leak.
        if (!(created instanceof EndcardItem)) {
            pageKeyFor(newAd);
            if (created != null) {
                created.destroy();
            }
            return;
        }
        created.bind(endcardHandler, null);
        EndcardItem endcardItem = (EndcardItem) created;
        pageKeyFor(dialog);
        newAd.getId();
        openPage(endcardItem.getViewTag());
        // The page is registered before preload starts so a synchronous onLoaded callback already
        // finds it in activePages.
        activePages.put(newAdKey, endcardItem);
        boolean loadStarted = endcardItem.preload(new EndcardCallbacks.Listener() {
            @Override
            public void onLoaded(boolean success, int code, String message) {
                // a newer preload may have replaced this page in the meantime
                Object registered = getActivePages(AdPageController.this).get(newAdKey);
                // The identity check ignores callbacks from a preload that has since been removed
                // or replaced under the same key, so only the page still registered is reported as
                // preloaded.
                if (registered != endcardItem) {
                    pageKeyOf(AdPageController.this, newAd);
                    return;
                }
                pageKeyOf(AdPageController.this, newAd);
                onPagePreloaded(endcardItem.getViewTag());
                newAd.getId();
            }
        });
        // When preload cannot start, the entry is removed only if it still maps to this item, so a
        // newer page stored under the same key is kept.
        if (!loadStarted) {
            if (activePages.get(newAdKey) == endcardItem) {
                activePages.remove(newAdKey);
            }
            endcardItem.destroy();
            pageKeyFor(newAd);
            return;
        }
        reportTargetLoaded(newAd);
        pageKeyFor(newAd);
        pageKeyFor(dialog);
        openPage(endcardItem.getViewTag());
        activePages.size();
    }

    private void enterPage(AdMaterial ad, ExitReason exitReason, boolean isFirstEnter) {
        if (ad == null) {
            return;
        }
        resetProgress();
        pageKeyFor(ad);
        Objects.toString(exitReason);
        notifyPlayableCallback(ad, "enter_" + pageKeyFor(ad));

        // Other pages are released and the current one exited before the cached page is looked up,
        // so only one page is live at a time.
        releaseOtherPages(ad);
        exitPage(exitReason);
        // A preloaded page is taken out of activePages so it cannot be reused or destroyed twice;
        // it is reused only while loaded or still loading, otherwise it is destroyed and rebuilt.
        CachedItem base = activePages.remove(ad.getId());
        if (base instanceof EndcardItem) {
            EndcardItem endcard = (EndcardItem) base;
            boolean endcardLoaded = endcard.isLoaded();
            boolean endcardLoading = endcard.isLoading();
            if (!endcardLoaded && !endcardLoading) {
                pageKeyFor(ad);
                base.destroy();
                base = null;
            } else {
                ad.getId();
            }
        }
        // Records whether a preloaded page was reused; reportPageStat reports it as the cache
        // flag.
        boolean base1 = (base != null);
        if (base == null) {
            if ("ad".equals(ad.getType())) {
                ad.getId();
            }
            base = pageBuilder.create(ad, endcardHandler());
            base.bind(endcardHandler(), null);
        } else {
            pageKeyFor(ad);
            base.getType();
            activeAd.getSessionId();
        }
        currentPage = base;

        isLandingPageReady(ad);
        base.getId();
        base.getType();
        isPageAvailable(base.getViewTag());
        describeView(adListener != null ? adListener.getContainer() : null);
        reportPageStat(ad, base1);
        handleActiveAdPageChange(ad, "enter_active_page");
        base.attachActive(activeAd);
        base.setPlayState(activeAd.getPlayState());
        base.getId();
        sendShowEvent(ad);

        // FIRST_APPEAR is sent only on the first entry and only while the ad is in the foreground.
        if (isFirstEnter && activeAd.isForeground()) {
            dispatchLifecycle(DurationResult.FIRST_APPEAR, true);
        }
    }

    private void updateTopBar(AdMaterial material, String reason) {
        String currentType = material == null ? null : material.getType();
        // The top bar is shown only for the aggregate end card and hidden for every other material
        // type, null included.
        if (!AGG_ID.equals(currentType)) {
            dialogController.hide();
            return;
        }
        if (isEndcard(material)) {
            dialogController.hide();
            if (material == null) {
                return;
            }
            material.getId();
        } else {
            dialogController.show(false, true);
            if (material != null) {
                material.getId();
            }
        }
    }

    private void reportPageStat(AdMaterial ad, boolean isCachePage) {
        if (eventLogger == null || ad == null) {
            return;
        }
        int index = indexInList(ad);
        if (index >= 0) {
            eventLogger.setMaterialIndex(ad.getId(), index);
        }
        eventLogger.recordEnter(ad, indexOfKey(ad.getId()), isCachePage, activeAd.getSessionId(), -1, System.currentTimeMillis());
    }

    private void exitPage(ExitReason exitReason) {
        if (currentPage == null) {
            return;
        }
        Objects.toString(exitReason);
        currentPage.getId();
        // Setting destroyed2 during the EXIT callback keeps dispatchLifecycle from re-entering the
        // page being torn down; the finally block resets it even if onLifecycle throws.
        destroyed2 = true;
        try {
            currentPage.onLifecycle(DurationResult.EXIT);
        } finally {
            destroyed2 = false;
        }
        // A null exit reason is reported as DESTROY, so exit always receives a non-null reason.
        currentPage.exit(exitReason == null ? ExitReason.DESTROY : exitReason);
        currentPage.destroy();
        // Clearing currentPage makes a second exitPage call a no-op and stops later lifecycle
        // dispatch to a destroyed page.
        currentPage = null;
    }

    private void dispatchLifecycle(DurationResult what, boolean async) {
        if (destroyed2 || currentPage == null) {
            return;
        }
        Objects.toString(what);
        currentPage.getId();
        Objects.toString(what);
        currentPage.getId();
        currentPage.getType();
        openPage(currentPage.getViewTag());
        config.hasNoVisibleSources();
        // destroyed2 is raised for the whole dispatch so re-entrant calls to dispatchLifecycle
        // return early; the finally block always lowers it, even when the page throws.
        destroyed2 = true;
        // The page is captured locally because exitPage can null currentPage while the lifecycle
        // callback runs.
        CachedItem page = currentPage;
        try {
            if (async) {
                String pageId = page.getId();
                long now = System.currentTimeMillis();
                // The first-visible mark is taken before rendering so it can be undone in the
                // finally block if onLifecycleWithRender throws; the same timestamp is passed to
                // both calls so only this attempt's mark is cleared.
                PageTracker tracker = eventLogger;
                boolean marked = tracker != null && tracker.markFirstVisible(pageId, now);
                boolean dispatched = false;
                try {
                    page.onLifecycleWithRender(what);
                    dispatched = true;
                    // A page whose render already finished before it became visible is finished
                    // here, since the visibility event is the last condition missing.
                    if (loadedIds.contains(pageId)) {
                        finishAdPage(findAd(pageId), "render_finished_page_visible");
                    }
                    // On the async path the plain onLifecycle call below is skipped; it runs only
                    // when async is false.
                    return;
                } finally {
                    // undo the first-visible mark when the page could not be shown
                    if (!dispatched && marked) {
                        eventLogger.clearFirstVisible(pageId, now);
                    }
                }
            }
            page.onLifecycle(what);
        } finally {
            destroyed2 = false;
        }
    }

    private void reportPageEvent(String eventName, JsMessage message) {
        PageEvent ptm = new PageEvent();
        ptm.setName(eventName);
        ptm.setData(buildEventJson(message));
        describeEvent(message);
        if (endcardFactory != null) {
            endcardFactory.onPageEvent(ptm);
        }
        if (adListener != null) {
            adListener.setRenderListener(ptm);
        }
    }

    private void dispatchCountdown(String source, ScriptEngine payload) {
        AdMaterial ad = findAd(activeAd.getActivePageId());
        RequestConfig info = cacheKeyMaker.buildConfig(ad, payload, source);
        sendLoadError(ad, info);
    }

    private void notifyPageEnter(String pageId, AdMaterial ad) {
        RewardEventTracker endcardRenderListener = getPlayableRenderer();
        if (endcardRenderListener == null) {
            return;
        }
        AdMaterial pageMsg = findAd(pageId);
        // Moving from an ad page into a playable switches the renderer to the new page; leaving an
        // ad or aggregate end card unregisters it.
        if (isAdPage(pageMsg) && isPlayablePage(ad)) {
            pageKeyFor(pageMsg);
            pageKeyFor(ad);
            endcardRenderListener.switchTo(pageId);
        } else if (isAdPage(ad) || isAggEndcard(ad)) {
            endcardRenderListener.unregister("enter_" + pageKeyFor(ad));
        }
    }

    private void sendNotifyChange(String pageId, String type, Map<String, Object> payload) {
        // Late events are reported as page errors and never broadcast to the page.
        if ("drop_late_event".equals(type)) {
            JsMessage evt = JsMessage.create("page", "page.notify_change", pageId, payload);
            String reason = getReason(payload, "playable_countdown_drop_late");
            reportPageError(evt, reason);
            return;
        }
        Map<String, Object> broadcastPayload = new HashMap<>();
        broadcastPayload.put("name", type);
        broadcastPayload.put("payload", payload);
        dispatchMessage(JsMessage.create("page", "page.notify_change", pageId, broadcastPayload));
    }

    private void showBackupClose(String pageId, boolean usePause, long customDelayMs) {
        int delaySeconds = BackupCloseSettings.getDelaySeconds(usePause);
        // A negative delay turns the backup close off; a running timer blocks a second one, so
        // only one backup countdown exists at a time.
        if (delaySeconds < 0 || pageId == null || countdownTimer != null) {
            return;
        }
        Activity host = (adListener != null && adListener.getContext() instanceof Activity)
                ? (Activity) adListener.getContext()
                : null;
        // The countdown needs an Activity host; with any other context no timer is created.
        if (host == null) {
            return;
        }
        backupPageId = pageId;
        backupClosable = false;
        countdownTimer = CountdownTimers.create(host, null);
        countdownTimer.setSeconds(delaySeconds);
        countdownTimer.setListener(new CountdownListener() {
            @Override
            public void onFinish() {
                // only act while the backup page is still the active, unfinished page
                if (!TextUtils.equals(pageId, getTag(AdPageController.this))
                        || !TextUtils.equals(pageId, getPageSwitcher(AdPageController.this).getActivePageId())
                        || getPageSwitcher(AdPageController.this).isFinished()) {
                    return;
                }
                getPageSwitcher(AdPageController.this).getActivePageId();
                routeEvent(AdPageController.this, pageId, "close_backup");
                setOk(AdPageController.this, TextUtils.equals(getPageReason(AdPageController.this), "close_backup"));
                isClosed(AdPageController.this);
                getPageReason(AdPageController.this);
                dispatchEvent(AdPageController.this, "show");
            }
        });
        countdownTimer.start(customDelayMs);
    }

    private void reportSkipClose(String pageId, boolean isSkip, boolean isClose) {
        if (eventLogger == null) {
            return;
        }
        long time = System.currentTimeMillis();
        if (isSkip) {
            eventLogger.recordShow("skip", pageId, time);
        }
        if (isClose) {
            eventLogger.recordShow("close", pageId, time);
        }
    }

    private void handleTopSkip(List<MaterialEntry> ads, JsMessage event) {
        String pageId = findGotoPageId(ads);
        // A configured skip target is used only when it names a known ad; otherwise the aggregate
        // end card is shown.
        if (pageId != null && pageId.length() > 0) {
            if (hasAd(pageId)) {
                reportPageEvent("click_skip", dialogManager.getCurrentMessage());
                describeMaterials(getTargets());
                handleTopbarSkip(pageId, "topbar_skip_configured");
                return;
            }
            describeMaterials(getTargets());
        }
        showAggregateEndcard(event);
    }
    private void onSkipNextClicked(JsMessage event, String mode, Map<String, Object> payload) {
        // Skip requests from a page that is not current are reported and ignored.
        boolean isShowing = isCurrentPageOf(event);
        if (!isShowing) {
            reportPageError(event, "inactive_skip_next_ad");
            return;
        }
        bindDialog();
        config.updateVisibility(VisibilityKey.DIALOG, false);
        dialogManager.setVisible("dialog", false);
        AdMaterial nextAd = findAd(event.getPageId());
        // In playables the skip is handed to the dialog manager; other pages move straight to the
        // next ad.
        boolean skipInPlayable = "playable_popup_skip_next".equals(mode) || isPlayableType(nextAd);
        if (skipInPlayable) {
            dialogManager.skipNext(event.getPageId(), payload);
        } else {
            MapUtils.getString(payload, "source", "page_jsb");
            pageKeyFor(nextAd);
            reportPageEvent("click_skip", dialogManager.getCurrentMessage());
            showNextAd();
        }
    }

    private void showWaitTips(JsMessage event, Map<String, Object> payload) {
        boolean eventMatched = event != null && isCurrentPageOf(event);
        if (!eventMatched) {
            reportPageError(event, "inactive_playable_wait_tips");
            return;
        }
        // Negative times are clamped to zero. With no autoNextRemainSeconds given, remaining =
        // max(waitTipsTime + autoToNextTime - elapsedSeconds, 0), e.g. 5 + 10 - 4 = 11; if the sum
        // is 0, remaining is 0.
        int total = Math.max(MapUtils.getInt(payload, "waitTipsTime", 0), 0);
        int autoTo = Math.max(MapUtils.getInt(payload, "autoToNextTime", 0), 0);
        int elapsed = Math.max(MapUtils.getInt(payload, "elapsedSeconds", 0), 0);
        int total2 = total + autoTo;
        int remainft = MapUtils.getInt(payload, "autoNextRemainSeconds", total2 > 0 ? Math.max(total2 - elapsed, 0) : 0);
        dialogController.showWaitTips(activeAd, true, remainft, dialogManager.getState());
        // The countdown payload is sent only on the first show of the tips.
        if (isFirstShow(payload)) {
            event.getPageId();
            sendCountdownPayload(event, payload);
        }
        event.getPageId();
        dialogManager.getState();
        Objects.toString(payload);
    }

    private void toggleDialog(JsMessage event, boolean show, Map<String, Object> payload) {
        if (event != null) {
            event.getPageId();
        }
        activeAd.getActivePageId();
        config.hasNoVisibleSources();
        Objects.toString(payload);
        dialogManager.setVisible("dialog", show);
        boolean hasMaterial = hasMaterialAndPageType(payload);
        if (hasMaterial) {
            applyPauseState(event, show);
        } else {
            if (event != null) {
                event.getPageId();
            }
            Objects.toString(payload);
        }
        activeAd.getActivePageId();
        config.hasNoVisibleSources();
        if (event != null) {
            event.getPageId();
        }
        Objects.toString(payload);
    }

    private void assignIndices(Map<String, Integer> out, List<AdMaterial> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            AdMaterial ad = list.get(i);
            if (ad != null && ad.getId() != null && !out.containsKey(ad.getId())) {
                // Indices follow first appearance: out.size() gives the next free index, duplicate
                // and null ids are skipped, and entries already in out keep their index, so a
                // second list continues numbering after the first.
                out.put(ad.getId(), out.size());
            }
        }
    }
}
