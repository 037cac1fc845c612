package com.bytedance.sdk.openadsdk.ad.pagemanager;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.limit.ActionErrorHandler;
import com.bytedance.sdk.openadsdk.limit.LoadLimiter;
import com.bytedance.sdk.openadsdk.ad.material.ActionEvent;
import com.bytedance.sdk.openadsdk.ad.material.AdMaterial;
import com.bytedance.sdk.openadsdk.ad.material.MaterialEntry;
import com.bytedance.sdk.openadsdk.ad.material.MaterialList;
import com.bytedance.sdk.openadsdk.dynamic.resolve.AdTypeRouter;
import com.bytedance.sdk.openadsdk.dynamic.resolve.DataHolder;
import com.bytedance.sdk.openadsdk.ad.render.EndcardFactory;
import com.bytedance.sdk.openadsdk.ad.render.PlayableRenderer;
import com.bytedance.sdk.openadsdk.dynamic.resolve.ViewLoader;
import com.bytedance.sdk.openadsdk.endcard.CachedItem;
import com.bytedance.sdk.openadsdk.ad.stats.Call;
import com.bytedance.sdk.openadsdk.endcard.DurationResult;
import com.bytedance.sdk.openadsdk.ad.stats.EndcardListener;
import com.bytedance.sdk.openadsdk.topbar.prerender.OverlayListener;
import com.bytedance.sdk.openadsdk.ad.topbar.TopbarFactory;
import com.bytedance.sdk.openadsdk.ad.topbar.TopbarHost;
import com.bytedance.sdk.openadsdk.ad.topbar.TopbarModel;
import com.bytedance.sdk.openadsdk.ad.topbar.TopbarState;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.AdTexts;
import com.bytedance.sdk.openadsdk.core.model.AdTips;
import com.bytedance.sdk.openadsdk.core.render.callback.RenderListener;
import com.bytedance.sdk.openadsdk.event.EventTracker;
import com.bytedance.sdk.openadsdk.utils.CountdownHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import unnamed.MapHelper;

/**
 * Page controller for a multi-ad session; it receives actions from the dispatcher and overlay
 * callbacks, and keeps per-page state such as the active page, pending JS events, hint sequence
 * and an overlay timeout.
 */
public final class AdPageController implements ActionDispatcher.ActionListener, OverlayListener {

    private HintManager.Hint currentHint;

    private String currentPageId;

    private CachedItem cachedItem;

    private JsMessage pendingEvent;

    private String adType;

    private String pendingPageId;

    private boolean adEnded;

    private int hintSequence;

    private boolean endcardActive;

    private Handler handler;

    private boolean destroyed;

    private Runnable pendingRunnable;

    private boolean finishHandled;

    private JsMessage firstRenderEvent;

    private boolean backupClosable;

    private String overlayPageId;

    private boolean countdownPaused;

    private String pageReason;

    private JsMessage pendingHostEvent;

    private boolean dispatching;

    private boolean focusEstablished;

    private long startTime;

    private String lastStatus;

    private boolean hasError;

    private CountdownHandle countdownTimer;

    private boolean awaitingRender;

    private JsMessage lastEvent;

    private long autoNextDelay;

    private boolean paused;

    private String backupPageId;

    private final CountdownTracker cacheKeyMaker = new CountdownTracker();

    private final Map<String, CachedItem> activePages = new HashMap<>();

    private final Set<String> loadedIds = new HashSet<>();

    private final List<DialogController.Entry> actionQueue = new ArrayList<>();

    private final List<JsMessage> pendingEvents = new ArrayList<>();

    private final MaterialList materialList;

    private final ActiveAdHolder activeAd;

    private final DialogController dialogs;

    private final ActionErrorHandler eventHandler;

    private final DislikeHost adListener;

    private final TopbarController errorReporter;

    private final AdTypeRouter sessionFactory;

    private final EndcardFactory endcardFactory;

    private final DataHolder mediaHolder;

    private final DynamicLinkDislikeManager eventDispatcher;

    private EventLogger eventLogger;

    private final Call pageBuilder;

    private final ViewLoader adRenderer;

    private final Map<String, Integer> clickCounts;

    private final AdChainScheduler clickTracker;

    private final Map<String, AdMaterial> adByTag;

    private final TopbarModel dialogController;

    private final HintManager dialogManager;

    private final PageVisibilityTracker config;

    private final LoadLimiter loadLimiter;

    private final TopbarFactory actionFactory;

    private final TopbarHost lifecycleListener;

    private final ActionDispatcher actionHandler;

    public AdPageController(MaterialList materialList,
                            ActionErrorHandler eventHandler,
                            DislikeHost adListener,
                            AdTypeRouter sessionFactory,
                            TopbarHost lifecycleListener,
                            EventLogger eventLogger) {
        // The materialList field is assigned before initState() and before every helper that reads
        // it, so those calls see the list; a null list is tolerated throughout, and the null
        // checks below fall back to null or empty values.
        this.materialList = materialList;
        this.activeAd = new ActiveAdHolder();
        initState();
        this.dialogs = new DialogController(materialList);
        this.eventHandler = eventHandler;
        this.adListener = adListener;
        this.errorReporter = new TopbarController(adListener);
        this.sessionFactory = sessionFactory;
        // Endcard factory, data holder and view loader all come from the router, so with a null
        // router all three stay null and the code that uses them has to accept that.
        this.endcardFactory = sessionFactory != null ? sessionFactory.getEndcardFactory() : null;
        this.mediaHolder = sessionFactory != null ? sessionFactory.getDataHolder() : null;
        this.eventDispatcher =
                new DynamicLinkDislikeManager(
                        adListener,
                        new DynamicLinkDislikeManager.Listener() {
                            @Override
                            public void onShow(DynamicLinkDislikeManager.ShowRequest request) {
                                forwardDislike(
                                        AdPageController.this,
                                        request,
                                        true);
                            }

                            @Override
                            public void onHide(DynamicLinkDislikeManager.ShowRequest request) {
                                forwardDislike(
                                        AdPageController.this,
                                        request,
                                        false);
                            }
                        });
        this.eventLogger = eventLogger;
        this.pageBuilder = new Call(materialList);
        this.adRenderer = sessionFactory != null ? sessionFactory.getViewLoader() : null;
        // Click counts and the material index are built once, from the list given at construction,
        // and are never rebuilt afterwards.
        this.clickCounts = buildClickCounts(materialList);
        this.clickTracker = new AdChainScheduler(
                materialList,
                new AdChainScheduler.Listener() {

                    @Override
                    public void onAdLoaded(AdMaterial ad) {
                        forwardDismiss(AdPageController.this, ad);
                    }

                    @Override
                    public void onAdReplaced(AdMaterial oldAd, AdMaterial newAd) {
                        forwardSwitch(AdPageController.this, oldAd, newAd);
                    }

                    @Override
                    public void onAdRemoved(String cacheKey) {
                        forwardClose(AdPageController.this, cacheKey);
                    }

                    @Override
                    public int getAdStatus(AdMaterial ad) {
                        return getPageIndex(AdPageController.this, ad);
                    }

                    @Override
                    public void onAdShown(AdMaterial ad) {
                        showAd(AdPageController.this, ad);
                    }

                    @Override
                    public boolean canReplace(AdMaterial ad, AdMaterial previous) {
                        // Replacement is allowed only while the visibility tracker is started and
                        // showing, and the candidate ad's id equals the active page id; a null
                        // candidate always refuses.
                        boolean samePage = getVisibilityTracker(AdPageController.this).isStarted()
                                && getVisibilityTracker(AdPageController.this).isShowing()
                                && ad != null
                                && TextUtils.equals(getActiveAd(AdPageController.this).getPageId(), ad.getId());
                        // On refusal these calls only read state and discard the results; they do
                        // not change the outcome.
                        if (!samePage) {
                            getVisibilityTracker(AdPageController.this).isStarted();
                            getVisibilityTracker(AdPageController.this).isShowing();
                            describePage(AdPageController.this, ad);
                            getActiveAd(AdPageController.this).getPageId();
                            describePage(AdPageController.this, previous);
                        }
                        return samePage;
                    }
                });
        this.adByTag = indexMaterials(materialList == null ? null : materialList.getMaterials());
        this.dialogController = new TopbarModel();
        // The top bar is enabled only when an endcard URL is found at construction time.
        this.dialogController.setEnabled(findEndcardUrl() != null);
        this.dialogManager = new HintManager(activeAd);
        this.config = new PageVisibilityTracker(activeAd, new EndcardListener() {
            @Override
            public void onVisible(JsMessage event) {
                dispatchEvent(event);
            }
        });
        this.loadLimiter = new LoadLimiter();
        this.actionFactory = new TopbarFactory();
        this.lifecycleListener = lifecycleListener;
        if (lifecycleListener != null) {
            lifecycleListener.setRenderListener(new RenderListener() {
                @Override
                public void onRenderFail(int code, String message) {
                    pauseBrowsing(AdPageController.this);
                }

                @Override
                public void onRenderSuccess(View view) {
                    resetState(AdPageController.this);
                }
            });
        }
        // All hint-manager listeners and the hint count are set before the countdown config is
        // loaded and before the bridge starts, so no callback fires against a half-configured
        // manager.
        dialogManager.setListener(new PageEventListener(this, dialogController));
        dialogManager.setOnPageGoto(new HintManager.Listener() {
            @Override
            public void onPageGoto(String pageId) {
                dispatchPendingPage(AdPageController.this, pageId);
            }
        });
        dialogManager.setOnNotify(new HintManager.NotifyListener() {
            @Override
            public void onNotify(String type, String message, Map<String, Object> params) {
                forwardNotify(AdPageController.this, type, message, params);
            }
        });
        dialogManager.setHintCount(hintCount());
        cacheKeyMaker.load(materialList == null ? null : materialList.getCountdownConfig());
        this.dialogController.bind(lifecycleListener, this);
        this.dialogController.setListener(new TopbarModel.Listener() {
            @Override
            public void onChanged(String pageId, boolean muted, boolean closed) {
                forwardReport(AdPageController.this, pageId, muted, closed);
            }
        });
        RequestConfig requestConfig = new RequestConfig(materialList != null ? materialList.getConfig() : null);
        this.actionHandler = new ActionDispatcher(requestConfig, this, eventHandler);
        // The bridge is initialised before the replay, so replayed events have a bridge to go out
        // on.
        initBridge();
        replayAll();
    }

    public static int getPageIndex(AdPageController controller, AdMaterial material) {
        return controller.getRenderStatus(material);
    }

    /**
     * Maps bridge action names to internal keys, for example "muteVideo" becomes "sound" and
     * "nextAd" becomes "next_ad"; null, empty or unknown names give null.
     */
    private String mapActionName(String actionName) {
        if (actionName == null || actionName.length() == 0) {
            return null;
        }
        if ("muteVideo".equals(actionName)) {
            return "sound";
        }
        if ("skip".equals(actionName)) {
            return "skip";
        }
        if ("close".equals(actionName)) {
            return "close";
        }
        if ("dislike".equals(actionName)) {
            return "dislike";
        }
        if ("nextAd".equals(actionName)) {
            return "next_ad";
        }
        if ("convert".equals(actionName)) {
            return "convert";
        }
        if ("pauseVideo".equals(actionName)) {
            return "pause_video";
        }
        if ("resumeVideo".equals(actionName)) {
            return "resume_video";
        }
        if ("openLinks".equals(actionName)) {
            return "openLinks";
        }
        if ("sendLogExtra".equals(actionName)) {
            return "send_log_extra";
        }
        if ("sendAdExtra".equals(actionName)) {
            return "send_ad_extra";
        }
        if ("download_app_ad".equals(actionName)) {
            return "download_app_ad";
        }
        return null;
    }

    private void showDialogIfNeeded(JsMessage event) {
        Boolean show = findDialogFlag(event, true);
        if (show != null) {
            config.setVisible(CloseReason.DIALOG, show.booleanValue());
        }
    }

    /**
     * When no explicit page.goto or page.close action is present, this falls back to the next page
     * in default order; when there is no next page, it hands the event on with a null action.
     */
    private void handlePageEvent(JsMessage event, List<MaterialEntry> actions) {
        // Endcard-direct events report the play_failure reason and return early, so they never
        // reach the page_finish default-order path.
        if (isEndcardDirect(event)) {
            describeEvent(event);
            if (!containsPageGoto(actions) && !containsAction(actions, "page.close")) {
                String nextPageId = nextPageId(event == null ? null : event.getPageId());
                if (nextPageId != null) {
                    reportDefaultOrder(nextPageId, "play_failure_default_order");
                } else {
                    handleEvent((ActionEvent) null, event);
                }
            }
            return;
        }
        if (isCompletedEvent(event)) {
            describeEvent(event);
        }
        if (containsPageGoto(actions) || containsAction(actions, "page.close")) {
            return;
        }
        String nextPageId = nextPageId(event == null ? null : event.getPageId());
        if (nextPageId != null) {
            reportDefaultOrder(nextPageId, "page_finish_default_order");
        } else {
            handleEvent((ActionEvent) null, event);
        }
    }

    private void sendCountdownPayload(JsMessage event, Map<String, Object> countdownInfo) {
        AdModel model = null;
        AdMaterial ad = findAd(event == null ? null : event.getPageId());
        if (ad != null) {
            model = ad.getAdModel();
        }
        // Without an ad model nothing is logged, because the event tag comes from the model.
        if (model == null) {
            return;
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("click_countdown_remaining", dialogManager.getRemainingClicks());
        // Adds the incremented hint sequence and the dynamic link fields to the payload.
        MapHelper.putValues(++hintSequence, extra, "hint_sequence", 1, "dynamic_link");
        if (countdownInfo != null) {
            extra.put("countdown_payload", new JSONObject(countdownInfo));
        }
        JSONObject json = new JSONObject(extra);
        EventTracker.logEvent(model, model.getEventTag(), json);
    }

    public static void pauseBrowsing(AdPageController controller) {
        controller.pause();
    }

    public static void dispatchPage(AdPageController controller, String pageId) {
        controller.dispatchPage(pageId);
    }

    private void advanceTo(AdMaterial targetAd, String pageId) {
        // If the target cannot show a hint, any hint on screen is hidden rather than left showing
        // a stale target.
        if (!canShowHint(targetAd)) {
            dialogManager.hide();
            return;
        }
        int index = hintIndex(targetAd);
        if (targetAd != null) {
            targetAd.getPageType();
        }
        adIndex(targetAd);
        dialogManager.show(pageId, index);
    }

    private void applyDisplayState(boolean show) {
        PlayableRenderer playableRenderer = getPlayableRenderer();
        if (playableRenderer != null) {
            activeAd.getPageId();
            playableRenderer.setVisible(show);
        } else {
            activeAd.getPageId();
        }
    }

    private boolean isPlayablePage(AdMaterial material) {
        if (material == null) {
            return false;
        }
        String pageType = material.getPageType();
        return "playable".equals(pageType)
                || "pure_playable".equals(pageType)
                || "landingpage".equals(pageType)
                || "endcard".equals(pageType);
    }

    private boolean hasOverlayAction(List<MaterialEntry> actions) {
        return containsAction(actions, "dialog.show")
                || containsAction(actions, "dialog.dismiss")
                || containsAction(actions, "page.close")
                || containsAction(actions, "page.goto");
    }

    private boolean isDislikeSource(Map<String, Object> params) {
        return params != null
                && "dislike".equals(MapUtils.getString(params, "source", null));
    }

    /**
     * The queue is copied and cleared before dispatching, and the flag stops re-entry; events
     * queued during a dispatch wait for the next drain and are not lost or handled twice.
     */
    private void drainPendingEvents() {
        if (pendingEvents.isEmpty() || dispatching) {
            return;
        }
        List<JsMessage> queued = new ArrayList<>(pendingEvents);
        pendingEvents.clear();
        dispatching = true;
        try {
            for (int i = 0; i < queued.size(); i++) {
                JsMessage event = queued.get(i);
                describeEvent(event);
                dispatchEvent(event);
            }
        } finally {
            dispatching = false;
        }
    }

    /**
     * Counts distinct non-negative ad indexes among the targets. For example, indexes 0, 0, 2 and
     * -1 give 2.
     */
    private int countDistinctIndexes() {
        if (materialList == null) {
            return 0;
        }
        int count = 0;
        List<Integer> indexes = new ArrayList<>();
        List<AdMaterial> ads = getTargets();
        for (int i = 0; i < ads.size(); i++) {
            int index = adIndex(ads.get(i));
            if (index >= 0 && !indexes.contains(Integer.valueOf(index))) {
                indexes.add(Integer.valueOf(index));
                count++;
            }
        }
        return count;
    }

    /**
     * The checks run in order and the first match is returned; null means nothing disables the
     * action. A missing next ad takes precedence over top-bar state.
     */
    private String getDisabledReason(JsMessage event) {
        AdMaterial next = findNextAd(event == null ? null : event.getPageId());
        if (next == null) {
            return "no_next_ad_or_last_ad";
        }
        TopbarState state = dialogController.getState();
        if (state == null) {
            return "topbar_not_ready";
        }
        if (state.isSkipVisible()) {
            return "skip_visible";
        }
        if (state.isCloseVisible()) {
            return "close_visible";
        }
        return null;
    }

    /**
     * Builds "type#id#key" when any of the three is non-empty; missing parts are written as
     * "null". If all three are empty, the model's identity hash is used, so that key is stable
     * only for the same model instance.
     */
    private String buildPageKey(AdMaterial material) {
        AdModel model = material == null ? null : material.getAdModel();
        if (model == null) {
            return null;
        }
        String key = model.getKey();
        String id = model.getId();
        String type = model.getType();
        if (!(key == null || key.length() == 0)
                || !(id == null || id.length() == 0)
                || !(type == null || type.length() == 0)) {
            return new StringBuilder()
                    .append(type)
                    .append("#")
                    .append(id)
                    .append("#")
                    .append(key)
                    .toString();
        }
        return Integer.toHexString(System.identityHashCode(model));
    }

    /**
     * Returns the id of the first page.goto action that has a non-empty id, scanning entries in
     * order and skipping null entries and events.
     */
    private String findGotoPageId(List<MaterialEntry> actions) {
        if (actions == null) {
            return null;
        }
        for (int i = 0; i < actions.size(); i++) {
            MaterialEntry action = actions.get(i);
            if (action == null) {
                continue;
            }
            List<ActionEvent> events = action.getActions();
            for (int j = 0; j < events.size(); j++) {
                ActionEvent event = events.get(j);
                if (event != null && "page.goto".equals(event.getName())
                        && event.getParams() != null) {
                    String id = event.getParams().optString("id", null);
                    if (id != null && id.length() > 0) {
                        return id;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs only while a render is awaited and the finish has not yet been handled. The pending
     * event is cleared before completing, so it is consumed only once.
     */
    private void dispatchDeferred(String pageId) {
        if (!awaitingRender || finishHandled) {
            return;
        }
        JsMessage pending = pendingEvent;
        pendingEvent = null;
        if (pending != null) {
            pending.getPageId();
        }
        completePage(pending, pageId);
    }

    public static boolean isClosed(AdPageController controller) {
        return controller.backupClosable;
    }

    private DurationResult resolveReason(JsMessage event) {
        Map<String, Object> params = event == null ? null : event.getParams();
        // The fallback is the same key, so a missing "reason" yields null, and any unmatched value
        // maps to FIRST_APPEAR.
        String value = MapUtils.getString(params, "reason", MapUtils.getString(params, "reason", null));
        if (CloseReason.HOST_LIFECYCLE.name().equals(value)) {
            return DurationResult.HOST;
        }
        if (CloseReason.DIALOG.name().equals(value)) {
            return DurationResult.DIALOG;
        }
        if (CloseReason.EXIT.name().equals(value)) {
            return DurationResult.EXIT;
        }
        return DurationResult.FIRST_APPEAR;
    }

    /**
     * Cancels the countdown and clears the backup page and current-page state together, so no
     * stale backup outlives the timer.
     */
    private void resetTimer() {
        CountdownHandle timer = this.countdownTimer;
        if (timer != null) {
            timer.cancel();
        }
        countdownTimer = null;
        backupPageId = null;
        backupClosable = false;
        currentPageId = null;
        pageReason = null;
    }

    private void setCurrentPage(String pageId) {
        if (materialList == null) {
            return;
        }
        AdMaterial material = findAd(pageId);
        sendShowEvent(material);
        activeAd.apply(actionFactory.create(materialList, material).build());
    }

    private boolean isEndcardPage(AdMaterial material) {
        String pageType = material == null ? null : material.getPageType();
        return "endcard".equals(pageType) || "agg_endcard".equals(pageType);
    }

    public static Map getPageStates(AdPageController controller) {
        return controller.activePages;
    }

    private void resetTopbar() {
        activeAd.setActive(false);
        activeAd.clear();
        dialogController.reset();
    }

    private void updateTopbarTexts(AdMaterial ad) {
        AdModel model =
                ad == null ? null : ad.getAdModel();
        AdTips tips =
                model == null ? null : model.getTips();
        String next = null;
        String skip = null;
        if (isEndcard(ad)) {
            next = resolveText(
                    AdTexts.getNextAdTips(model),
                    "tt_multiple_playable_next_ad_tips",
                    "Next Ad");
            skip = resolveText(
                    AdTexts.getWaitTips(model),
                    "tt_multiple_playable_wait_tips",
                    "Next ad in %1$ds");
            tips = null;
        } else if (tips != null) {
            next = tips.getNextText();
        }
        dialogController.setTexts(next, skip, tips);
        if (ad != null) {
            ad.getId();
        }
        if (ad != null) {
            ad.getPageType();
        }
        buildPageKey(ad);
    }

    // Schedules a timeout that routes away from the page if it is still the active one when the delay ends.
    private void startOverlayTimeout(String pageId) {
        // Any earlier timeout is cancelled first, so at most one overlay timeout is pending. With
        // no handler, nothing is scheduled.
        cancelTimer();
        if (pageId == null) {
            return;
        }
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        this.overlayPageId = pageId;
        // The delay is fixed at 5000 ms, measured from elapsedRealtime, which is not affected by
        // wall-clock changes.
        this.autoNextDelay = 5000L;
        this.countdownPaused = false;
        this.startTime = SystemClock.elapsedRealtime();
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if (getOverlayPageId(AdPageController.this) == null
                        || !getOverlayPageId(AdPageController.this).equals(
                                getActiveAd(AdPageController.this).getPageId())) {
                    return;
                }
                setAutoNextDelay(AdPageController.this, 0L);
                setStartTime(AdPageController.this, 0L);
                setOverlayPageId(AdPageController.this, (String) null);
                setPendingRunnable(AdPageController.this, (Runnable) null);
                setCountdownPaused(AdPageController.this, false);
                routeEvent(AdPageController.this, pageId, "overlay_timeout");
            }
        };
        handler.postDelayed(pendingRunnable, autoNextDelay);
    }

    /**
     * Returns true, meaning defer, when the renderer is not ready or the event is not for the
     * current page. If the landing report fails and auto-next is allowed, the event is kept for a
     * later retry.
     */
    private boolean deferFirstRender(JsMessage event) {
        if (!isRendererReady(event) || !isCurrentPage(event.getPageId())) {
            return true;
        }
        AdMaterial material = findAd(event.getPageId());
        boolean reported = dispatchLanding(
                "first_page_render_finish",
                event.getPageId(),
                material == null ? null : material.getPageType());
        if (!reported && isAutoNextAllowed()) {
            firstRenderEvent = event;
        }
        return reported;
    }

    /**
     * Reads progress in permille, in order of preference progressPermille, then progress, then
     * percent times 10. For example, percent 45 gives 450. Missing keys or null params give 0.
     */
    private int readProgressPermille(Map<String, Object> params) {
        if (params == null) {
            return 0;
        }
        if (MapUtils.has(params, "progressPermille")) {
            return MapUtils.getInt(params, "progressPermille", 0);
        }
        if (MapUtils.has(params, "progress")) {
            return MapUtils.getInt(params, "progress", 0);
        }
        if (MapUtils.has(params, "percent")) {
            return MapUtils.getInt(params, "percent", 0) * 10;
        }
        return 0;
    }

    public static String getBackupPageId(AdPageController controller) {
        return controller.backupPageId;
    }

}
