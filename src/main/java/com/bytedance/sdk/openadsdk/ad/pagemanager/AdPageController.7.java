package com.bytedance.sdk.openadsdk.ad.pagemanager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;
import unnamed.PreferenceKeys;

import com.bytedance.sdk.component.utils.ResourceHelper;
import com.bytedance.sdk.openadsdk.landingpage.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.landingpage.DisplayTypeResolver;
import com.bytedance.sdk.openadsdk.ad.pagemanager.DynamicLinkDislikeManager;
import com.bytedance.sdk.openadsdk.ad.model.ActionEvent;
import com.bytedance.sdk.openadsdk.ad.model.AdMaterial;
import com.bytedance.sdk.openadsdk.ad.model.MaterialEntry;
import com.bytedance.sdk.openadsdk.ad.model.MaterialList;
import com.bytedance.sdk.openadsdk.ad.overlay.DialogHelper;
import com.bytedance.sdk.openadsdk.topbar.prerender.OverlayListener;
import com.bytedance.sdk.openadsdk.ad.overlay.OverlayState;
import com.bytedance.sdk.openadsdk.endcard.CachedItem;
import com.bytedance.sdk.openadsdk.ad.page.DestroyReason;
import com.bytedance.sdk.openadsdk.endcard.EndcardPage;
import com.bytedance.sdk.openadsdk.endcard.EndcardPageBase;
import com.bytedance.sdk.openadsdk.dynamic.resolve.AdHandle;
import com.bytedance.sdk.openadsdk.dynamic.resolve.ConfigProvider;
import com.bytedance.sdk.openadsdk.dynamic.resolve.FallbackHandler;
import com.bytedance.sdk.openadsdk.ad.render.RenderTarget;
import com.bytedance.sdk.openadsdk.dynamic.resolve.RewardEventTracker;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.ModelUtils;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.utils.CountdownTimer;

public final class AdPageController implements ActionDispatcher.ActionListener, OverlayListener {

    private final TimerHelper cacheKeyMaker = new TimerHelper();
    private final Map<String, CachedItem> activePages = new HashMap<>();
    private final Set<String> loadedIds = new HashSet<>();
    private final List<TargetListener.Target> actionQueue = new ArrayList<>();
    private final List<JsMessage> pendingEvents = new ArrayList<>();
    private final MaterialList adInfo;
    private final AdTarget activeAd;
    private final RewardPageController adListener;
    private final ConfigProvider endcardFactory;
    private final LoadLimiter loadLimiter;
    private final ActionHandler actionHandler;
    private final Map<String, AdMaterial> adByTag;
    private final DialogHelper dialogController;
    private final HintManager dialogManager;
    private final PageVisibilityTracker config;
    private final DynamicLinkDislikeManager dislikeManager;
    private final ActionDispatcher actionDispatcher;
    private CachedItem currentPage;
    private long startTime;
    private Handler handler;
    private CountdownTimer countdownTimer;
    private Runnable pendingRunnable;
    private JsMessage pendingHostEvent;
    private boolean backupClosable;
    private String backupPageId;
    private String currentPageId;
    private boolean dispatching;
    private boolean endcardActive;
    private long autoNextDelay;
    private boolean countdownPaused;
    private String pageReason;
    private String pendingPageId;
    private JsMessage lastEvent;

    private boolean isEndcardDismissEvent(JsMessage event) {
        // Returns false while dispatching is set, while no endcard is active, and for anything not
        // sent by the "page" source.
        if (dispatching || !endcardActive || event == null || currentPage == null || !"page".equals(event.getSource())) {
            return false;
        }
        // Only events for the page currently shown count. Events for cached or background pages
        // are ignored.
        if (event.getPageId() == null || !event.getPageId().equals(currentPage.getId())) {
            return false;
        }
        final String action = event.getAction();
        if ("page.finish".equals(action) || "finish".equals(action)) return true;
        if ("page.notify_change".equals(action)
                || "notify_change".equals(action)
                || "page.notify_change".equals(action)) {
            // The notify_change actions count only when their "name" parameter is one of the
            // listed stages. A missing name yields null and matches none of them.
            String name = MapUtils.getString(event.getParams(), "name", null);
            return "render_finish".equals(name)
                    || "render_error".equals(name)
                    || "playable_loading_complete".equals(name)
                    || "playable_loading_hidden".equals(name)
                    || "loading_hidden".equals(name)
                    || "playable_show".equals(name)
                    || "landing_page_request_endcard_backup".equals(name)
                    || "close".equals(name);
        }
        return false;
    }

    private int clampCountdown(int value) {
        // Negative input becomes 0. A negative ad duration means there is no upper cap. Otherwise
        // the value is capped at the duration: with a duration of 30, 45 gives 30 and -5 gives 0.
        int result = Math.max(value, 0);
        int dur = getAdDuration();
        if (dur < 0 || result <= dur) return result;
        return dur;
    }

    public static long setStartTime(AdPageController controller, long startTime) {
        controller.startTime = startTime;
        return startTime;
    }

    public static AdTarget getActiveAd(AdPageController controller) {
        return controller.activeAd;
    }

    public static String describeMaterialOf(AdPageController controller, AdMaterial material) {
        return controller.describeMaterial(material);
    }

    public static void processPageIdOf(AdPageController controller, String pageId) {
        controller.processPageId(pageId);
    }

    public static boolean setBackupClosable(AdPageController controller, boolean backupClosable) {
        controller.backupClosable = backupClosable;
        return backupClosable;
    }

    private boolean isFirstPage(AdMaterial material) {
        final List<AdMaterial> allTargets = getTargets();
        // The first page is matched by id against the first target. A null material, a null id or
        // an empty target list gives false.
        return material != null && !allTargets.isEmpty() && allTargets.get(0) != null
                && material.getId() != null
                && material.getId().equals(allTargets.get(0).getId());
    }

    private String describeView2(View view) {
        if (view == null) return "null";
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        return PreferenceKeys.wrapWith(new StringBuilder(view.getClass().getSimpleName())
                        .append("{visibility=").append(visibilityName(view.getVisibility()))
                        .append(",id=").append(view.getId())
                        .append(",size=").append(view.getWidth()).append("x").append(view.getHeight())
                        .append(",measured=").append(view.getMeasuredWidth()).append("x").append(view.getMeasuredHeight())
                        .append(",layout="),
                layoutParams == null ? "null" : layoutParams.width + "x" + layoutParams.height,
                "}");
    }

    private boolean consumeTopbarClick(JsMessage event) {
        // Only "skip" and "close" topbar clicks on an EndcardPage are considered. Whether they are
        // consumed depends on tryPreRender.
        if (event == null || currentPage == null || !"topbar".equals(event.getSource()) || !"click".equals(event.getAction()) || !(currentPage instanceof EndcardPage)) {
            return false;
        }
        String part = MapUtils.getString(event.getParams(), "value", null);
        if (!"skip".equals(part) && !"close".equals(part)) return false;
        EndcardPage page = (EndcardPage) currentPage;
        boolean handled = page.tryPreRender(part);
        if (handled) {
            // A skip also moves the page on. A close only updates the overlay and timeout.
            if ("skip".equals(part)) {
                switchPage2("endcard_overlay_skip");
            }
            dialogController.update(false, false);
            startOverlayTimeout(currentPage.getId());
            // Skipping an aggregate endcard shows a backup close after 5000 ms.
            if ("skip".equals(part) && "agg_endcard".equals(currentPage.getType())) {
                showBackupClose(currentPage.getId(), true, 5000L);
            }
            currentPage.getId();
        }
        return handled;
    }

    /** Stops the pending runnable and keeps the remaining delay so it can be resumed later. */
    private void pauseCountdown() {
        // The countdownPaused guard stops a second pause from subtracting the elapsed time again
        // before the countdown resumes.
        if (pendingRunnable != null && !countdownPaused) {
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            // Subtract only the time already spent since startTime. For example, a 5000 ms delay
            // with 1200 ms elapsed leaves 3800 ms. The result is floored at 0 if the elapsed time
            // is longer than the delay.
            autoNextDelay = Math.max(0L, autoNextDelay - elapsed);
            countdownPaused = true;
            if (handler != null) handler.removeCallbacks(pendingRunnable);
        }
    }

    private void showAggregateEndcard(JsMessage event) {
        String endcardUrl = findEndcardUrl();
        // Without an aggregate endcard URL, a fallback event is dispatched. A synthetic one is
        // created when no event was given.
        if (endcardUrl == null) {
            dispatchActionEvent((ActionEvent) null, event == null ? createFallbackEvent("missing_default_aggregate_endcard") : event);
        } else {
            logEvent("enter_aggregate_endcard", dialogManager.getSnapshot());
            openPage(endcardUrl, "topbar_skip_default");
        }
    }

    private void refreshPlayable(String pageId) {
        if (currentPage instanceof EndcardPageBase && pageId != null && pageId.equals(currentPage.getId())) {
            AdHandle fallback = ((EndcardPageBase) currentPage).getAdHandle();
            if (fallback instanceof FallbackHandler) {
                ((FallbackHandler) fallback).handleFallback();
            }
        }
    }

    private boolean canAdvancePage(AdMaterial material) {
        return isEndcardPage(material) || isPlayableType(material) || isLandingPage(material);
    }

    private void refreshOverlay() {
        dialogController.attach(activeAd);
    }

    private void onRenderFinish(JsMessage event) {
        notifyEvent("render_finish");
        if (shouldHandleRender(event)) dispatchRenderEvent(event);
        else if (event != null) event.getPageId();
        AdMaterial material = findAd(event == null ? null : event.getPageId());
        markActivePage(material, "active_page_render_finish");
        notifyRenderStage("render_finish");
        handleAggregateEndcardFinish(material);
    }

    private void dispatchRenderEvent(JsMessage event) {
        handleRenderEvent(event, "render_finish");
    }

    private void releaseOtherPages(AdMaterial keep) {
        if (keep == null || activePages.isEmpty()) return;
        String keepId = keep.getId();
        boolean keepAggEndcard = "agg_endcard".equals(keep.getType());
        List<String> removeIds = new ArrayList<>();
        // Ids are collected first and removed afterwards, so activePages is not changed while it
        // is being iterated.
        for (Map.Entry<String, CachedItem> entry : activePages.entrySet()) {
            String cacheKey = entry.getKey();
            if (keepId != null && keepId.equals(cacheKey)) continue;
            CachedItem cached = entry.getValue();
            // Aggregate endcard pages are kept unless the page being kept is itself an aggregate
            // endcard.
            if (!keepAggEndcard && cached != null && "agg_endcard".equals(cached.getType())) continue;
            removeIds.add(cacheKey);
        }
        for (int i = 0; i < removeIds.size(); i++) {
            String cacheKey = removeIds.get(i);
            describeMaterial(keep);
            actionHandler.removeAd(cacheKey);
        }
    }

    private void switchPage2(String reason) {
        RewardEventTracker playableRenderer = getPlayableRenderer();
        String currentId = activeAd.getId();
        AdMaterial material = findAd(currentId);
        if (playableRenderer == null) {
            describeMaterial(material);
        } else if (isAdPage(material)) {
            describeMaterial(material);
            playableRenderer.skipVideo(currentId);
        } else if (isPlayablePage(material)) {
            describeMaterial(material);
            playableRenderer.reportSkip(currentId);
        } else {
            finishAdPage(material);
            describeMaterial(material);
        }
    }

    private String describePageState(AdMaterial material) {
        // A missing material or payload is rendered as the text "null".
        JSONObject payload = material == null ? null : material.getPayload();
        if (payload == null) return "null";
        JSONObject options = material.getOptions();
        JSONObject countdown = options == null ? null : options.optJSONObject("countdown");
        return "{"
                + "allowEndCardPause=" + payload.opt("allowEndCardPause")
                + ",is_allow_pause=" + payload.opt("is_allow_pause")
                + ",pauseOnEnter=" + payload.opt("pauseOnEnter")
                + ",countdown.pauseOnEnter=" + (countdown == null ? null : countdown.opt("pauseOnEnter"))
                + "}";
    }

    private void showNextAd() {
        String nextKey = getCurrentCacheKey();
        if (nextKey != null) {
            openPage(nextKey, "topbar_next_ad_default");
        } else if (!"agg_endcard".equals(getCurrentType())) {
            showAggregateEndcard(createFallbackEvent("next_ad_fallback_aggregate"));
        }
    }

    private void cancelTimer() {
        if (countdownTimer != null) countdownTimer.cancel();
    }

    private void closeEndcard(JsMessage event) {
        if (currentPage instanceof EndcardPage) {
            Map<String, Object> params = event == null ? null : event.getParams();
            // Without parameters or a "value" entry, the close reason is "runtime_close".
            String reason = params == null ? "runtime_close" : MapUtils.getString(params, "value", "runtime_close");
            currentPage.getId();
            describeEvent(event);
            ((EndcardPage) currentPage).closeEndcard(reason);
        } else {
            if (currentPage != null) currentPage.getId();
            describeEvent(event);
        }
    }

    private void reportLocalTimerFinish(String pageId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("reason", "endcard_local_timer_finish");
        // The local timer end is sent through the normal dispatch path as a page.finish event for
        // the given page.
        dispatchEvent(JsMessage.create("page", "page.finish", pageId, params));
    }

    private boolean isPlayableReady(AdMaterial material) {
        // A page is playable-ready only if it is a playable type, the first page, and backed by a
        // playable model.
        return isPlayableType(material) && isFirstPage(material) && ModelUtils.isPlayableModel(material.getModel());
    }

    private String getPageWaitReason(AdMaterial material, int position) {
        if (material == null) return "page_missing";
        if (position < 0) return "material_index_invalid";
        AdModel model = material.getModel();
        String type = material.getType();
        // Playable types wait for playable show only when the model really is playable material.
        // Otherwise they are reported as a type mismatch.
        if ("playable".equals(type) || "pure_playable".equals(type)) {
            return ModelUtils.isPlayableMaterial(model)
                    ? "playable_wait_show_playable"
                    : "playable_material_type_mismatch";
        }
        if ("landingpage".equals(type)) {
            // Landing pages need a known display type before they wait for the page-started
            // signal.
            return DisplayTypeResolver.resolveDisplayType(model) != AdDisplayConfig.DisplayType.UNKNOWN
                    ? "landingpage_wait_page_started"
                    : "landingpage_material_type_mismatch";
        }
        if ("ad".equals(type)) {
            return "ad_wait_render_finish";
        }
        return "not_show_report_page";
    }

    private String getEndcardPauseReason(AdMaterial material, MaterialTiming timing, int position) {
        if (!isEndcardPage(material)) {
            return "not_endcard";
        }
        if (timing == null || !timing.isPauseOnEnter()) {
            return "not_pause_on_enter";
        }
        if (findNextAd(material.getId()) == null) {
            return "no_next_ad_or_last_ad";
        }
        // Checks run in a fixed order, and the first match is the reported reason. A position of 0
        // or less, or a shown hint, counts as a finished global countdown.
        if (position <= 0 || dialogManager.isHintShown()) {
            return "global_countdown_finished";
        }
        OverlayState overlayState = dialogController.getState();
        if (overlayState != null && overlayState.isSkipVisible()) {
            return "skip_visible";
        }
        if (overlayState != null && overlayState.isCloseVisible()) {
            return "close_visible";
        }
        // Null means the endcard may pause on enter.
        return null;
    }

    private String resolveTopbarCopy(String configuredValue, String androidResource, String fallback) {
        // Resolution order is the configured text, then the Android string resource, then the
        // fallback. Without a listener or context, the fallback is used.
        if (!TextUtils.isEmpty(configuredValue)) {
            return configuredValue;
        }
        try {
            if (adListener != null && adListener.getContext() != null) {
                return adListener.getContext().getString(ResourceHelper.getStringId(adListener.getContext(), androidResource));
            }
            return fallback;
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable,
                    "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=", "a+8qkC69Z8aHT8U=",
                    "Ses+mg+qbPeMS85cjh2lC1T+NA==", 3027, "cbb658853699b313921d3978b83743fd");
            AdLogger.error("DynamicLinkRuntime", "[PlayableCountdown] resolve topbar copy failed, resource=" + androidResource + ", throwable=", throwable);
            return fallback;
        }
    }

    private Map<String, Object> unwrapPayload(Map<String, Object> params) {
        // Nested "payload" content takes precedence. Without it, the outer parameters are used as
        // they are.
        Map<String, Object> payload = MapUtils.getMap(params, "payload");
        return payload == null ? params : payload;
    }

    private void handleRenderEvent(JsMessage event, String renderStage) {
        // Once ready, further render events are ignored.
        if (isReady()) {
            if (event != null) event.getPageId();
            return;
        }
        // While auto-next is allowed, the event is held together with its render stage instead of
        // being handled now.
        if (isAutoNextAllowed()) {
            // Only the first event is kept until the host is ready.
            if (pendingHostEvent == null) {
                pendingHostEvent = event;
                pendingPageId = renderStage;
            }
            if (event != null) event.getPageId();
            return;
        }
        AdMaterial matched = findAd(event == null ? null : event.getPageId());
        RequestConfig state = createEventState(event, matched, renderStage);
        String targetId = state.name;
        // An invalid state ends handling before any error, show report or top bar update.
        if (!state.isValid()) return;
        // A load error is sent only for a state that is not pending.
        if (!state.pending) sendLoadError(matched, state);
        config.hasNoVisibleSources();
        config.isStarted();
        reportAdShow(event);
        updateTopBar(matched, cacheKeyMaker.toKey(state.name));
    }

    private void handleBackOrLifecycle(JsMessage event, List<MaterialEntry> actions) {
        if ("back".equals(event.getAction())) {
            // Back is forwarded only when no overlay action handles it.
            if (!hasOverlayAction(actions)) {
                dispatchActionEvent((ActionEvent) null, event);
            }
        } else {
            Boolean visible = resolveVisibleState(event, false);
            // The visibility is updated only when a state can be resolved from the event. A null
            // result leaves it unchanged.
            if (visible != null) config.updateVisibility(VisibilitySource.HOST_LIFECYCLE, visible.booleanValue());
        }
    }

    private void handleLandingPageNext(JsMessage event, Map<String, Object> params) {
        if (event == null || !isCurrentPageOf(event)) {
            reportPageError(event, "inactive_landingpage_next_ad_tips");
        } else if (dialogManager.isHintShown()) {
            event.getPageId();
            dialogManager.dismissHint();
            Objects.toString(params);
            setNextAdTips(false);
        } else {
            setNextAdTips(true);
            event.getPageId();
            Objects.toString(params);
        }
    }

    private void applyPauseState(JsMessage event, boolean visible) {
        if (currentPage == null || !isCurrentPageOf(event)) {
            if (event != null) event.getPageId();
            activeAd.getId();
        } else {
            RenderTarget target = currentPage.getRenderTarget();
            // Without a render target, the pause state cannot be applied.
            if (target == null) {
                currentPage.getId();
                currentPage.getType();
            } else {
                target.setVisible(visible);
            }
        }
    }

    private void dispatchScriptEvent(PageEvent2 event) {
        // Null events are ignored. Others are prepared before they reach the listener.
        if (event == null) return;
        event.prepare();
        Objects.toString(event.getName());
        if (adListener != null) {
            adListener.setRenderListener(event);
        }
    }

    private void handleAggregateEndcardFinish(AdMaterial material) {
        // The finish is handled only for an aggregate endcard that is also the current EndcardPage
        // with the same id.
        if (!"agg_endcard".equals(material == null ? null : material.getType())
                || !(currentPage instanceof EndcardPage)
                || !TextUtils.equals(material.getId(), currentPage.getId())) return;
        EndcardPage currentCache = (EndcardPage) currentPage;
        // While the render is pending and the delegate is not ready, no backup close is scheduled.
        if (currentCache.isRenderPending() && !currentCache.isDelegateReady()) {
            material.getId();
        } else {
            material.getId();
            currentCache.isDelegateReady();
            showBackupClose(material.getId(), false, computeDelay(material));
        }
    }

    private void handleActivePageUpdate(AdMaterial material, String operation) {
        int index = getMaterialIndex(material);
        // An invalid index leaves the active ad unchanged.
        if (!MaterialIndex.isValidDelay(index)) return;
        activeAd.setState(index);
        describeMaterial(material);
        activeAd.clear();
    }

    private void destroyPages(DestroyReason reason) {
        if (!activePages.isEmpty()) {
            // The values are copied and the map is cleared before release runs. Each page is
            // therefore no longer reachable through activePages while it is being released.
            List<CachedItem> record = new ArrayList<>(activePages.values());
            activePages.clear();
            for (int i = 0; i < record.size(); i++) {
                CachedItem cachedPage = record.get(i);
                if (cachedPage != null) {
                    // A null reason falls back to DestroyReason.DESTROY.
                    cachedPage.setDestroyReason(reason == null ? DestroyReason.DESTROY : reason);
                    cachedPage.release();
                }
            }
        }
    }

    private boolean switchToPage(String targetId, String operation) {
        // The switch is refused when the target is not the active ad or when the active ad is
        // locked.
        if (targetId == null || !TextUtils.equals(targetId, activeAd.getId()) || activeAd.isLocked()) {
            activeAd.getId();
            activeAd.isLocked();
            return false;
        }
        // Re-entering the current page only resyncs it. pageReason and the overlay state stay
        // unchanged.
        if (TextUtils.equals(targetId, currentPageId)) {
            syncActivePage();
            return true;
        }
        currentPageId = targetId;
        pageReason = operation;
        syncActivePage();
        dialogController.update(false, true);
        return true;
    }

    private boolean containsPageGoto(List<MaterialEntry> actions) {
        if (actions == null) return false;
        for (int i = 0; i < actions.size(); i++) {
            MaterialEntry action = actions.get(i);
            if (action == null) continue;
            List<ActionEvent> events = action.getActions();
            // Each entry's action list is read without a null check, so it must not be null.
            for (int j = 0; j < events.size(); j++) {
                ActionEvent event = events.get(j);
                // A page.goto counts only when its "id" parameter resolves to a known material.
                if (event == null || !"page.goto".equals(event.getName()) || event.getParams() == null) continue;
                if (findAd(event.getParams().optString("id", null)) != null) return true;
            }
        }
        return false;
    }

    private String describeCountdowns(String fromId) {
        if (adInfo == null || fromId == null) return "[]";
        StringBuilder builder = new StringBuilder("[");
        boolean appended = false;
        boolean started = false;
        List<AdMaterial> targets = getTargets();
        for (int i = 0; i < targets.size(); i++) {
            AdMaterial material = targets.get(i);
            if (material == null) continue;
            // Only the pages from fromId onwards are listed.
            if (fromId.equals(material.getId())) started = true;
            if (!started) continue;
            MaterialTiming timing = MaterialTiming.of(material);
            if (appended) builder.append(", ");
            builder.append(describeMaterial(material)).append("{duration=").append(timing.getDuration())
                    .append(",source=").append(timing.getSource())
                    .append(",countInGlobal=").append(timing.isCountInGlobal())
                    .append(",contribution=").append(timing.isCountInGlobal() ? timing.getDuration() : 0)
                    .append("}");
            appended = true;
        }
        return builder.append("]").toString();
    }

    private void startTimer() {
        if (countdownTimer != null) countdownTimer.start();
    }

}
