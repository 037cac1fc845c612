package com.bytedance.sdk.openadsdk.ad.pagemanager;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;
import unnamed.Maps;

import com.bytedance.sdk.openadsdk.landingpage.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.landingpage.DisplayTypeResolver;
import com.bytedance.sdk.openadsdk.limit.ActionErrorHandler;
import com.bytedance.sdk.openadsdk.limit.LoadLimiter;
import com.bytedance.sdk.openadsdk.ad.model.ActionEvent;
import com.bytedance.sdk.openadsdk.ad.model.AdMaterial;
import com.bytedance.sdk.openadsdk.ad.model.MaterialEntry;
import com.bytedance.sdk.openadsdk.ad.model.MaterialList;
import com.bytedance.sdk.openadsdk.endcard.CachedItem;
import com.bytedance.sdk.openadsdk.ad.page.NativePageItem;
import com.bytedance.sdk.openadsdk.ad.page.WebPageItem;
import com.bytedance.sdk.openadsdk.dynamic.resolve.ConfigProvider;
import com.bytedance.sdk.openadsdk.ad.resolve.PreloadScheduler;
import com.bytedance.sdk.openadsdk.dynamic.resolve.ViewLoader;
import com.bytedance.sdk.openadsdk.topbar.prerender.OverlayListener;
import com.bytedance.sdk.openadsdk.ad.topbar.RenderError;
import com.bytedance.sdk.openadsdk.ad.topbar.TopbarDialogController;
import com.bytedance.sdk.openadsdk.ad.topbar.TopbarDialogState;
import com.bytedance.sdk.openadsdk.ad.topbar.TopbarLifecycle;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.ModelUtils;

/**
 * 核心页面控制器
 */
public final class AdPageController implements ActionDispatcher.ActionListener, OverlayListener {

    // ─── 会话运行时状态 ────────────────────────────────────────────────

    private HintManager.Pending pendingHint;
    private String currentPageId;
    private CachedItem currentPage;
    private String pendingPageId;
    private int hintSequence;
    private boolean topbarGateBypassed;
    private Handler handler;
    private boolean destroyed;
    private Runnable pendingRunnable;
    private PageEvent firstRenderEvent;
    private String lastStatus;
    private boolean countdownPaused;
    private PageEvent pendingHostEvent;
    private long startTime;
    private boolean topbarGateResolved;
    private PageEvent lastEvent;

    // ─── 缓存 ────────────────────────────────────────────────────────

    private final CountdownTracker cacheKeyMaker = new CountdownTracker();
    private final Map<String, CachedItem> activePages = new HashMap<>();
    private final Set<String> loadedIds = new HashSet<>();
    private final List<DialogController.Item> actionQueue = new ArrayList<>();
    private final List<PageEvent> pendingEvents = new ArrayList<>();

    // ─── 依赖 ────────────────────────────────────────────────────────

    private final MaterialList adInfo;
    private final ActiveAdHolder activeAd;
    private final ActionErrorHandler eventHandler;
    private final ProgressTracker progressTracker;
    private final ErrorReporter errorReporter;
    private final ViewLoader adRenderer;
    private final PageHelper pageHelper;
    private PageTracker eventLogger;
    private final PreloadScheduler preloadScheduler;
    private final Map<String, Integer> clickCounts;
    private final AdChainScheduler clickTracker;
    private final Map<String, AdMaterial> adByTag;
    private final TopbarDialogController dialogController;
    private final HintManager dialogManager;
    private final TopbarMonitor topbarMonitor;
    private final LoadLimiter eventLimiter;
    private final TopbarLifecycle lifecycleListener;
    private final ActionDispatcher actionHandler;

    /**
     * Routes built-in protocols first. A true return means the event was fully handled here, so
     * the caller skips the material-declared actions; false lets them run as well.
     */
    private boolean dispatchEvent(PageEvent event, List<MaterialEntry> entries) {
        if ("page".equals(event.getProtocol())) {
            handleVisibility(event, entries);
            return false;
        }
        if ("timer".equals(event.getProtocol())) {
            handleFinish(event);
            return false;
        }
        if ("dialog".equals(event.getProtocol())) {
            handleDialogEvent(event);
            return false;
        }
        if ("host".equals(event.getProtocol())) {
            handleHostEvent(event, entries);
            return false;
        }
        if ("ad".equals(event.getProtocol())) {
            handleRenderChange(event);
            return false;
        }
        // Only topbar clicks are handled here; any other topbar event name falls through to false
        // so material actions still run.
        if ("topbar".equals(event.getProtocol()) && "click".equals(event.getName())) {
            Map<String, Object> payload = event.getPayload();
            Boolean mute = null;
            String action = MapUtils.getString(payload, "value", null);
            boolean isSound = "sound".equals(action);
            // Defaults to muted, so without a "mute" key the new state is the inverse of the
            // current one: muted stays true unless the ad is muted now.
            boolean muted = true;
            if (isSound) {
                if (payload != null && MapUtils.has(payload, "mute")) {
                    mute = MapUtils.getBoolean(payload, "mute", false);
                }
                // An explicit "mute" value from the payload always wins over toggling.
                if (mute == null) {
                    // 未携带 mute 时按当前静音状态取反
                    if (activeAd.isMuted()) {
                        muted = false;
                    }
                } else {
                    muted = mute;
                }
                // The shared ad state and the current page are both updated so they cannot
                // disagree about sound.
                activeAd.setMuted(muted);
                CachedItem currentPage = this.currentPage;
                if (currentPage != null) {
                    currentPage.setMuted(muted);
                }
            } else if ("close".equals(action)) {
                handleTopClose((ActionEvent) null, event);
            } else {
                // Skip and next_ad return true, which stops handleEvent from also running the
                // material's declared actions for the same click.
                if ("skip".equals(action)) {
                    recordSkip("topbar_skip");
                    handleTopSkip(entries, event);
                    return true;
                }
                if ("next_ad".equals(action)) {
                    clickNextAd("topbar_next_ad");
                    handleSkipClick(entries);
                    return true;
                }
                // next_page / dislike 仅在物料未声明对应动作时由客户端兜底
                if ("next_page".equals(action) && !hasPageGoto(entries)) {
                    goToNextPage();
                } else if ("dislike".equals(action) && !isDialogOpen(entries)) {
                    showDislike(null, event);
                }
            }
        }
        return false;
    }

    public static boolean routeEvent(AdPageController controller, String pageId, String content) {
        return controller.handleRoute(pageId, content);
    }

    /**
     * The returned value is the same flag that was passed in, not the previous one.
     */
    public static boolean setSessionActive(AdPageController controller, boolean paused) {
        controller.countdownPaused = paused;
        return paused;
    }

    /**
     * A negative index or null material is never preloadable. Landing pages qualify only when
     * their display type resolves; playable types depend on the model.
     */
    private boolean isPreloadable(AdMaterial material, int index) {
        if (material != null && index >= 0) {
            AdModel model = material.getAdModel();
            String type = material.getType();
            if ("ad".equals(type)) {
                return true;
            }
            if (!"playable".equals(type) && !"pure_playable".equals(type)) {
                return "landingpage".equals(type) && DisplayTypeResolver.resolve(model)
                        != AdDisplayConfig.LandingType.UNKNOWN;
            }
            return ModelUtils.isPlayable(model);
        }
        return false;
    }

    /** Topbar 渲染闸门：未就绪时暂缓，渲染失败时只上报一次。 */
    private boolean checkTopbarGate(String stage, String pageId, String reason) {
        // When the gate is disabled it is marked resolved and bypassed, yet returns false so the
        // caller does not treat the topbar as blocking.
        if (isTopbarGateDisabled()) {
            topbarGateResolved = true;
            topbarGateBypassed = true;
            return false;
        }
        // Once resolved, the gate stays open for the rest of the session; resolved is never
        // cleared here.
        if (topbarGateResolved) {
            return true;
        }
        TopbarLifecycle lifecycleListener = this.lifecycleListener;
        // With no lifecycle to wait on, the gate opens immediately.
        if (lifecycleListener == null) {
            topbarGateResolved = true;
            return true;
        }
        if (lifecycleListener.isRendered()) {
            topbarGateResolved = true;
            this.lifecycleListener.isLoading();
            this.lifecycleListener.isRendered();
            this.lifecycleListener.hasFailed();
            return true;
        }
        // Still enabled and loading without failure: defer and keep the gate unresolved so a later
        // call can retry.
        if (this.lifecycleListener.isEnabled() && this.lifecycleListener.isLoading()
                && !this.lifecycleListener.hasFailed()) {
            return false;
        }
        // Any other state counts as a final failure. The gate is resolved first so the error below
        // is reported only once, then false is returned.
        topbarGateResolved = true;
        this.lifecycleListener.isLoading();
        this.lifecycleListener.isRendered();
        this.lifecycleListener.hasFailed();
        if (errorReporter != null) {
            recordError("topbar_gate_failed:".concat(String.valueOf(stage)));
            errorReporter.report(FailureType.TOPBAR_RENDER_FAILED,
                    new RenderError(3001,
                    "topbar not rendered at ".concat(String.valueOf(stage))));
        }
        return false;
    }

    private boolean hasPageGoto(List<MaterialEntry> entries) {
        return containsAction(entries, "page.goto");
    }

    private boolean containsAction(List<MaterialEntry> entries, String action) {
        if (entries == null) {
            return false;
        }
        for (int i = 0; i < entries.size(); i++) {
            MaterialEntry entry = entries.get(i);
            if (entry != null) {
                List<ActionEvent> actions = entry.getActions();
                // Assumes every non-null entry returns a non-null action list.
                for (int j = 0; j < actions.size(); j++) {
                    ActionEvent actionEvent = actions.get(j);
                    if (actionEvent != null && action.equals(actionEvent.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isFirstShow(Map<String, Object> payload) {
        Map<String, Object> innerPayload = MapUtils.getMap(payload, "payload");
        // A missing inner payload, or one without "firstShow", counts as a first show.
        return innerPayload == null || MapUtils.getBoolean(innerPayload, "firstShow", true);
    }

    private String preloadScope(AdMaterial material) {
        if ("ad".equals(material == null ? null : material.getType())) {
            return "ad_video_preload_only";
        }
        return "external_only";
    }

    /**
     * Clears everything the topbar gate deferred, so a replay cannot run the same events twice.
     */
    private void clearDeferredEvents() {
        lastEvent = null;
        firstRenderEvent = null;
        pendingHostEvent = null;
        pendingPageId = null;
    }

    private void handleFinish(PageEvent event) {
        if ("finish".equals(event.getName())) {
            dialogManager.onTimerFinished(event.getPageId());
        }
    }

    private void activatePage(String pageId) {
        // The page count is computed only when the index is positive; index 0 or -1 gives a count
        // of 0.
        int index = displayIndexOf(pageId);
        int count = index > 0 ? countDistinctIndexes() : 0;
        activeAd.setPageIndex(index);
        activeAd.setPageCount(count);
        AdMaterial material = findAd(pageId);
        if (material != null) {
            material.getType();
        }
        refreshTopbar(material);
        refreshCountdown(material);
    }

    private PageEvent createNotifyChangeEvent(String name) {
        HashMap payload = Maps.mapOf("name", name);
        return PageEvent.create("page", "notify_change", activeAd.getActivePageId(), payload);
    }

    private void clearNextAdTips() {
        dialogController.updateNextAdTips(activeAd, false, 0);
    }

    /**
     * Only "ad" materials are handled. The page is marked loaded whether or not a preload
     * scheduler exists; preparation and scheduling happen only when one does.
     */
    private void handleAdPage(AdMaterial material) {
        if (material != null && "ad".equals(material.getType())) {
            bindPageContent(material);
            if (preloadScheduler == null) {
                markLoaded(material);
                return;
            }
            prepareAd(material);
            markLoaded(material);
            activeAd.getActivePageId();
            preloadScheduler.schedule(material);
        }
    }

    private boolean isLandingPageEvent(PageEvent event) {
        AdMaterial material;
        if (event == null) {
            material = null;
        } else {
            material = findAd(event.getPageId());
        }
        return material != null && "landingpage".equals(material.getType());
    }

    private ConfigProvider getConfigProvider() {
        ViewLoader adRenderer = this.adRenderer;
        if (adRenderer instanceof ConfigProvider) {
            return (ConfigProvider) adRenderer;
        }
        return null;
    }

    /**
     * Compares ids with the last target, not object identity. An empty target list or a null id is
     * never a match.
     */
    private boolean isSameAsLastAd(AdMaterial material) {
        if (material != null && material.getId() != null) {
            List<AdMaterial> targets = getTargets();
            if (targets.isEmpty()) {
                return false;
            }
            AdMaterial lastTarget = targets.get(targets.size() - 1);
            if (lastTarget != null && material.getId().equals(lastTarget.getId())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasMaterial(String pageId) {
        return findAd(pageId) != null;
    }

    private boolean hasPlayableModel() {
        MaterialList adInfo = this.adInfo;
        AdModel model;
        if (adInfo == null) {
            model = null;
        } else {
            model = adInfo.getAdModel();
        }
        return model != null && model.hasPlayable();
    }

    private void replayAll() {
        List<AdMaterial> targets = getTargets();
        if (targets != null && !targets.isEmpty()) {
            targets.size();
            for (int i = 0; i < targets.size(); i++) {
                describeMaterialAt(i, targets.get(i));
            }
        }
    }

    private String statusName(int status) {
        // Same codes as getRenderStatus: 2 success, 1 rendering, 3 failed, anything else "none".
        if (status == 2) {
            return "success";
        }
        if (status == 1) {
            return "rendering";
        }
        if (status == 3) {
            return "failed";
        }
        return "none";
    }

    public static String setStatusMessage(AdPageController controller, String status) {
        controller.lastStatus = status;
        return status;
    }

    /**
     * Order: log, then limiter check, then interceptors, then dispatch. Denied events are either
     * dropped silently or reported as "guard_denied".
     */
    private void handleEvent(PageEvent event) {
        if (event != null) {
            logEvent(event);
            if (!eventLimiter.allows(event, activeAd)) {
                if (isSilentlyDropped(event)) {
                    describeEvent(event);
                    return;
                }
                rejectEvent(event, "guard_denied");
                return;
            }
            if (!interceptEvent(event)) {
                // enter/exit are paired in finally so an exception while dispatching cannot leave
                // the limiter held.
                eventLimiter.enter();
                try {
                    List<MaterialEntry> entries = queryEvents(event);
                    // 内置处理未接管时，按物料声明的动作分发
                    if (!dispatchEvent(event, entries)) {
                        // Assumes queryEvents never returns null here, unlike containsAction,
                        // which tolerates null.
                        for (int i = 0; i < entries.size(); i++) {
                            MaterialEntry entry = entries.get(i);
                            if (entry != null) {
                                actionHandler.dispatchAll(entry.getActions(), event, activeAd);
                            }
                        }
                    }
                } finally {
                    eventLimiter.exit();
                }
            }
        }
    }

    private void rejectEvent(PageEvent event, String reason) {
        describeEvent(event);
        ActionErrorHandler eventHandler = this.eventHandler;
        if (eventHandler != null) {
            eventHandler.onRejected(event, reason);
        }
    }

    /**
     * Both bare and "page."-prefixed names are accepted for each action; unknown names are
     * ignored.
     */
    private void handleVisibility(PageEvent event, List<MaterialEntry> entries) {
        String name = event.getName();
        if (!"visible".equals(name) && !"page.visible".equals(name)) {
            if ("invisible".equals(name) || "page.invisible".equals(name)) {
                dialogManager.setCondition("page_invisible", true);
                pauseCountdown();
                pauseMedia();
                notifyVisibility(event, false);
                return;
            }
            if ("notify_change".equals(name) || "page.notify_change".equals(name)) {
                handleNotifyChange(event);
                return;
            }
            if ("finish".equals(name) || "page.finish".equals(name)) {
                finishPage(event.getPageId());
                handlePageFinish(event, entries);
                return;
            }
        } else if (shouldHandleVisible(event)) {
            onPageVisible(event);
            if (topbarGateResolved) {
                lastEvent = null;
                replayDeferredEvents();
            }
        }
    }

    private void handleNextAdTips(PageEvent event, Map<String, Object> payload) {
        if (event != null && isCurrentPageOf(event)) {
            if (getTipsBlockReason(event) != null) {
                clearNextAdTips();
                event.getPageId();
                Objects.toString(payload);
                return;
            }
            // Prefers "autoNextRemainSeconds", falls back to "popupNextAdRemainSeconds", and
            // clamps negatives to 0, so -3 becomes 0.
            int remainSeconds = Math.max(MapUtils.getInt(payload, "autoNextRemainSeconds",
                    MapUtils.getInt(payload, "popupNextAdRemainSeconds", 0)), 0);
            dialogController.updateNextAdTips(activeAd, true, remainSeconds);
            event.getPageId();
            Objects.toString(payload);
            return;
        }
        // Tips for a page that is not current, or a null event, are rejected rather than shown.
        rejectEvent(event, "inactive_playable_next_ad_tips");
    }

    private void notifyVisibility(PageEvent event, boolean visible) {
        // After destroy, or before any page is current, visibility changes are not forwarded.
        if (destroyed || currentPage == null) {
            return;
        }
        applyVisibility(resolveVisibilityEvent(event), visible);
    }

    public static void resetState(AdPageController controller) {
        controller.endAdSession();
    }

    public static void showAd(AdPageController controller, AdMaterial material) {
        controller.handleAdPage(material);
    }

    private void finishAdPage(AdMaterial material, String targetId) {
        // Aggregate endcards are left as is: they are not marked loaded and the active ad is not
        // reset.
        if ("agg_endcard".equals(material == null ? null : material.getType())) {
            return;
        }
        markLoaded(material);
        activeAd.reset();
        activeAd.getActivePageId();
        clickTracker.onPageFinished(material);
    }

    private void recordStage(String stage, String detail) {
        PageTracker eventLogger = this.eventLogger;
        if (eventLogger != null) {
            eventLogger.record(stage, detail, System.currentTimeMillis());
        }
    }

    private boolean isAdPage(AdMaterial material) {
        return material != null && "ad".equals(material.getType());
    }

    private boolean isDialogOpen(List<MaterialEntry> entries) {
        return containsAction(entries, "dialog.show") || containsAction(entries, "dialog.dismiss")
                || containsAction(entries, "page.close") || containsAction(entries, "page.goto");
    }

    private boolean isUserIdleDialog(Map<String, Object> payload) {
        return payload != null && "user_idle_dialog".equals(MapUtils.getString(payload, "source", null));
    }

    /** 渲染状态：0 无，1 渲染中，2 成功，3 失败。 */
    private int getRenderStatus(AdMaterial material) {
        // A cached item that is neither web nor native counts as rendered (2); no cache entry
        // counts as 0. A web page that is neither successful nor rendering counts as failed, while
        // a native page can still be 0.
        if (material != null && material.getId() != null) {
            CachedItem page = activePages.get(material.getId());
            if (page instanceof WebPageItem) {
                WebPageItem webPage = (WebPageItem) page;
                if (webPage.isRenderSuccess()) {
                    return 2;
                }
                if (webPage.isRendering()) {
                    return 1;
                }
                return 3;
            }
            if (page instanceof NativePageItem) {
                NativePageItem nativePage = (NativePageItem) page;
                if (nativePage.isRendered()) {
                    return 2;
                }
                if (nativePage.isRendering()) {
                    return 1;
                }
                if (nativePage.isFailed()) {
                    return 3;
                }
                return 0;
            }
            if (page == null) {
                return 0;
            }
            return 2;
        }
        return 0;
    }

    private void cancelPendingHint() {
        HintManager.Pending pendingHint = this.pendingHint;
        if (pendingHint == null) {
            return;
        }
        dialogManager.cancel(pendingHint);
        this.pendingHint = null;
    }

    private AdMaterial findAd(String pageId) {
        // Null and empty ids both map to no material.
        if (pageId != null && pageId.length() != 0) {
            return adByTag.get(pageId);
        }
        return null;
    }

    private String describeEvent(PageEvent event) {
        if (event == null) {
            return "null";
        }
        return event.getProtocol() + "." + event.getName() + " pageId=" + event.getPageId()
                + " payload=" + event.getPayload();
    }

    private boolean isPlaybackActive() {
        TopbarDialogController dialogController = this.dialogController;
        TopbarDialogState state;
        if (dialogController == null) {
            state = null;
        } else {
            state = dialogController.getState();
        }
        return state != null && state.isShowing();
    }

    private boolean isFinalEndcard(AdMaterial material) {
        String type;
        if (material == null) {
            type = null;
        } else {
            type = material.getType();
        }
        if ("agg_endcard".equals(type)) {
            return true;
        }
        // A plain endcard is final only when the main model has no playable and it matches the
        // last target.
        return "endcard".equals(type) && !hasPlayableModel() && isSameAsLastAd(material);
    }

    private int indexOfKey(String pageId) {
        if (pageId == null) {
            return -1;
        }
        // Missing keys give -1, the same value as a null id, so callers cannot tell the two apart.
        Integer index = clickCounts.get(pageId);
        if (index == null) {
            return -1;
        }
        return index;
    }

    private String landingReason(AdMaterial material) {
        if (isDirectLanding(material)) {
            return "no_creative_direct_landingpage";
        }
        return "unknown";
    }

    private JSONObject buildEventPayload(PageEvent event) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("eventProtocol", event == null ? null : event.getProtocol());
        payload.put("eventName", event == null ? null : event.getName());
        payload.put("eventPageId", event == null ? null : event.getPageId());
        Map<String, Object> eventPayload;
        if (event == null) {
            eventPayload = null;
        } else {
            eventPayload = event.getPayload();
        }
        payload.put("eventPayload", eventPayload == null ? null : new JSONObject(eventPayload));
        payload.put("activePageId", activeAd.getActivePageId());
        payload.put("source", "dynamic_link_builtin");
        // Click data is attached only for video and legacy click events, and only when it can be
        // extracted.
        if ("video_click".equals(event == null ? null : event.getName())
                || "legacy_click_callback".equals(event == null ? null : event.getName())) {
            JSONObject clickData = extractPagJsonData(event);
            if (clickData != null) {
                payload.put("pag_json_data", clickData);
            }
        }
        return new JSONObject(payload);
    }

    /** Topbar 就绪后重放闸门期间暂缓的事件。 */
    private void replayDeferredEvents() {
        // When the monitor is not ready, nothing is replayed and the deferred fields are kept for
        // a later call.
        if (topbarMonitor.isReady()) {
            PageEvent lastEvent = this.lastEvent;
            PageEvent firstRenderEvent = this.firstRenderEvent;
            PageEvent pendingHostEvent = this.pendingHostEvent;
            String pendingPageId = this.pendingPageId;
            // The fields are copied to locals and cleared before replaying, so a handler that
            // defers again stores new events without losing or repeating these.
            clearDeferredEvents();
            // Replay order is visibility, then queued dispatches, then first render, then host
            // event. Each event is replayed only if it still belongs to the current page.
            if (isCurrentPageOf(lastEvent)) {
                onPageVisible(lastEvent);
            }
            dispatchDeferred("topbar_gate_replay");
            if (isCurrentPageOf(firstRenderEvent)) {
                handleDeferredEvent(firstRenderEvent);
            }
            if (isCurrentPageOf(pendingHostEvent)) {
                replayHostEvent(pendingHostEvent, pendingPageId);
            }
        }
    }

    private void resetProgress() {
        ProgressTracker progressTracker = this.progressTracker;
        if (progressTracker != null) {
            progressTracker.setProgress(0.0F);
        }
    }

    private boolean isAutoOpen(AdMaterial material) {
        return material != null && material.getAdModel() != null && material.getAdModel().isAutoOpen();
    }

    private String displayOrderKey() {
        return "display_order_pages";
    }

    private int indexInList(AdMaterial material) {
        AdModel mainModel = null;
        AdModel model;
        if (material == null) {
            model = null;
        } else {
            model = material.getAdModel();
        }
        MaterialList adInfo = this.adInfo;
        if (adInfo != null) {
            mainModel = adInfo.getAdModel();
        }
        if (model != null && mainModel != null && mainModel.getAdGroup() != null) {
            List<?> ads = mainModel.getAdGroup().getAds();
            if (ads == null) {
                return -1;
            }
            for (int i = 0; i < ads.size(); i++) {
                // Matches by reference, not equals, so an equal but separate model is not found.
                if (ads.get(i) == model) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void syncNextAdTips() {
        dialogController.syncTips(activeAd);
    }

    private void onPageVisible(PageEvent event) {
        // Undoes the state set on invisibility, in the same order: hint condition, countdown,
        // media, then listeners.
        dialogManager.setCondition("page_invisible", false);
        resumeCountdown();
        resumeMedia();
        notifyVisibility(event, true);
    }

    private boolean supportsPreload(String key) {
        ConfigProvider provider = getConfigProvider();
        return provider != null && provider.supports(key);
    }
}
