package com.bytedance.sdk.openadsdk.ad.pagemanager;

import android.os.Handler;
import android.view.View;

import com.bytedance.sdk.openadsdk.ad.guard.TransitionGuard;
import com.bytedance.sdk.openadsdk.landingpage.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.landingpage.DisplayTypeResolver;
import com.bytedance.sdk.openadsdk.ad.listener.EventSink;
import com.bytedance.sdk.openadsdk.ad.listener.PageRemovalListener;
import com.bytedance.sdk.openadsdk.ad.model.ActionEvent;
import com.bytedance.sdk.openadsdk.ad.model.AdMaterial;
import com.bytedance.sdk.openadsdk.ad.model.EventReceiver;
import com.bytedance.sdk.openadsdk.ad.model.MaterialList;
import com.bytedance.sdk.openadsdk.ad.page.EntryState;
import com.bytedance.sdk.openadsdk.ad.page.PageInstance;
import com.bytedance.sdk.openadsdk.ad.topbar.PageHost;
import com.bytedance.sdk.openadsdk.ad.pagemanager.TopbarController;
import com.bytedance.sdk.openadsdk.ad.topbar.TopbarLifecycle;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.ClickParams;
import com.bytedance.sdk.openadsdk.core.model.LandingPageRules;
import com.bytedance.sdk.openadsdk.core.playable.bridge.BridgeCallback;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Coordinates page transitions, countdown timers, hint dialogs and event dispatch for one
 * multi-page ad flow, acting both as the action listener and as the topbar's page host.
 */
public final class AdPageController implements ActionDispatcher.ActionListener, PageHost {

    private HintManager.PageIdOverride pageIdOverride;
    private PageEvent pendingEvent;
    private String adType;
    private boolean transitionLocked;
    private boolean destroyed;
    private Handler handler;
    private Runnable pendingRunnable;
    private String lastStatus;
    private boolean countdownPaused;
    private boolean dispatching;
    private boolean focusEstablished;
    private long startTime;
    private String startPageId;
    private boolean adEnded;
    private boolean awaitingRender;
    private PageEvent lastEvent;
    private long autoNextDelay;
    private boolean hasWindowFocus;
    private String backupPageId;
    private final StayTimeTracker stayTimeTracker = new StayTimeTracker();
    private final Map<String, PageInstance> activePages = new HashMap<>();
    private final Set<String> loadedIds = new HashSet<>();
    private final List<EventCenter.Subscription> subscriptions = new ArrayList<>();
    private final List<PageEvent> pendingEvents = new ArrayList<>();
    private final MaterialList materialList;
    private final TargetSet activeAd;
    private final EventCenter eventCenter;
    private final RewardPageController adListener;
    private final EventSink eventSink;
    private final InterceptManager interceptManager;
    private PageTracker eventLogger;
    private final PageRemovalListener pageRemovalListener;
    private final Map<String, Integer> clickCounts;
    private final RenderTracker renderTracker;
    private final Map<String, AdMaterial> adByTag;
    private final TopbarController topbarController;
    private final HintManager dialogManager;
    private final PageVisibilityTracker visibilityTracker;
    private final TransitionGuard transitionGuard;
    private final TopbarLifecycle lifecycleListener;
    private final ActionDispatcher actionHandler;

    // Binds the ad model at the material's index when the material has none yet.
    private void attachAdModel(AdMaterial ad) {
        // Returns without change when the material already carries a model; an existing binding is
        // never overwritten.
        if (ad != null && ad.getAdModel() == null) {
            MaterialList list = materialList;
            AdModel adModel;
            if (list == null) {
                adModel = null;
            } else {
                adModel = list.getAdModel();
            }
            int index = adIndexOf(ad);
            // The index must fall inside the multi-ad model list; an index of -1 or one past the
            // end falls through to refreshMaterial instead of binding.
            if (adModel != null && adModel.getMultiAdInfo() != null && index >= 0
                    && index < adModel.getMultiAdInfo().getAdModels().size()) {
                ad.setAdModel((AdModel) adModel.getMultiAdInfo().getAdModels().get(index));
                activeAd.getCurrentPageId();
                onAdModelAttached(ad);
                Integer.toHexString(System.identityHashCode(ad.getAdModel()));
                return;
            }
            refreshMaterial(ad);
        }
    }

    private void trackPageEnter(String pageId) {
        PageTracker tracker = this.eventLogger;
        if (tracker != null) {
            tracker.onPageEnter(pageId, dialogManager.getHintState());
        }
    }

    private boolean isInteractionBlocked() {
        if (!destroyed) {
            TopbarLifecycle lifecycle = this.lifecycleListener;
            if (lifecycle == null || !lifecycle.isShowing()) {
                return false;
            }
        }
        return true;
    }

    private boolean allowsDefaultHandling(PageEvent event) {
        AdModel noModel = null;
        AdMaterial material = findAd(event == null ? null : event.getPageId());
        String type;
        if (material == null) {
            type = null;
        } else {
            type = material.getType();
        }
        // Playable and pure playable pages never take default handling; a landing page takes it
        // only when it is not a native landing page, and any other type, including a null one,
        // always takes it.
        if (!"playable".equals(type) && !"pure_playable".equals(type)) {
            return !"landingpage".equals(type)
                    || !LandingPageRules.isNativeLandingPage(material != null ? material.getAdModel() : noModel);
        }
        return false;
    }

    // 1-based position of the page among the distinct ad indexes in display order.
    private int displayIndexOf(String pageId) {
        if (materialList != null && pageId != null) {
            AdMaterial ad = findAd(pageId);
            if (!isEndcardOrAd(ad)) {
                return 0;
            }
            int targetIndex = adIndexOf(ad);
            if (targetIndex < 0) {
                return 0;
            }
            // Holds each distinct ad index once, in first-seen order, so several pages sharing one
            // index count as a single position. For example, indexes 0, 0, 2, 5 give the target
            // with index 5 the position 3.
            ArrayList arrayList = new ArrayList<>();
            List<AdMaterial> targets = getTargets();
            int i = 0;
            for (int j = 0; j < targets.size(); j++) {
                AdMaterial ad2 = targets.get(j);
                if (adIndexOf(ad2) >= 0) {
                    i++;
                    int index = adIndexOf(ad2);
                    // targetIndex was already checked to be non-negative and index passed the
                    // check above, so this branch is always taken and the pageId comparison below
                    // is never reached.
                    if (targetIndex >= 0 && index >= 0) {
                        Integer boxed = index;
                        if (!arrayList.contains(boxed)) {
                            arrayList.add(boxed);
                        }
                        if (index == targetIndex) {
                            return arrayList.indexOf(boxed) + 1;
                        }
                    } else if (pageId.equals(ad2.getId())) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    private void clearPendingRender() {
        this.pendingEvent = null;
        this.awaitingRender = false;
    }

    private void handleRenderChange(PageEvent event) {
        if (event != null && "render_change".equals(event.getName())) {
            renderTracker.onRenderChange(event.getPageId(), extractRenderState(event.getParams()));
        }
    }

    private boolean isLandingStyleOne(AdMaterial ad) {
        return "landingpage".equals(ad == null ? null : ad.getType())
                && DisplayTypeResolver.getLandingStyle(ad.getAdModel()) == 1;
    }

    private void cancelCountdown() {
        // Reads the handler into a local, then removes the runnable before clearing the fields, so
        // a posted countdown cannot fire after its state has been reset.
        Handler h = handler;
        if (h != null) {
            Runnable runnable = pendingRunnable;
            if (runnable != null) {
                h.removeCallbacks(runnable);
            }
        }
        lastStatus = null;
        pendingRunnable = null;
        autoNextDelay = 0L;
        startTime = 0L;
        countdownPaused = false;
    }

    private void destroyPage(String pageId) {
        // Removes the instance from activePages before dispatching DESTROY and releasing it, so
        // nothing looking it up during teardown finds a half-released page.
        PageInstance removed = this.activePages.remove(pageId);
        if (removed != null) {
            removed.dispatchState(EntryState.DESTROY);
            removed.release();
        }
        PageRemovalListener listener = this.pageRemovalListener;
        // The removal listener is notified even when no instance was registered for the id.
        if (listener != null) {
            listener.onPageRemoved(pageId);
        }
    }

    // True for a ready notification coming from a loaded page that is not the current one.
    private boolean isBackgroundPageReady(PageEvent event) {
        String pageId;
        String name;
        // Only page-sourced events about a loaded page other than the current one qualify; events
        // for the current page are handled by the normal flow.
        if (event == null || this.activeAd == null || !"page".equals(event.getSource())
                || (pageId = event.getPageId()) == null || pageId.equals(this.activeAd.getCurrentPageId())
                || !this.activePages.containsKey(pageId)) {
            return false;
        }
        String eventName = event.getName();
        // The first and third comparisons are the same, so only "page.notify_change" and
        // "notify_change" are accepted.
        if (!"page.notify_change".equals(eventName) && !"notify_change".equals(eventName) && !"page.notify_change".equals(eventName)) {
            return false;
        }
        Map<String, Object> params = event.getParams();
        if (params != null) {
            name = MapUtils.getString(params, "name", null);
        } else {
            name = null;
        }
        // Any one of these notification names counts as the page having become ready.
        if ("landingpage_page_started".equals(name) || "render_finish".equals(name) || "loading_hidden".equals(name)) {
            return true;
        }
        return false;
    }

    private boolean isEndcardDirectLanding(AdMaterial ad) {
        return "landingpage".equals(ad == null ? null : ad.getType())
                && DisplayTypeResolver.getDisplayType(ad == null ? null : ad.getAdModel()) == AdDisplayConfig.DisplayType.ENDCARD_DIRECT;
    }

    private String findAggregateEndcardId() {
        if (materialList == null) {
            return null;
        }
        for (AdMaterial ad : getTargets()) {
            if (ad != null && "agg_endcard".equals(ad.getType())) {
                return ad.getId();
            }
        }
        return null;
    }

    public void onPause() {
        this.stayTimeTracker.pause();
        dispatchEvent(PageEvent.create("host", "pause", activeAd.getCurrentPageId(), null));
    }

    @Override
    public void onDismiss(ActionEvent actionEvent, PageEvent event) {
        // The hint is hidden and the dialog overlay cleared only when interruptFlow returns false
        // for this dismiss.
        if (!interruptFlow("action_dismiss")) {
            this.dialogManager.setHintVisible("dialog", false);
            this.visibilityTracker.setOverlayVisible(OverlayType.DIALOG, false);
        }
    }

    public String getCurrentPageId() {
        return this.activeAd.getCurrentPageId();
    }

    public boolean onBackPressed() {
        dispatchEvent(PageEvent.create("host", "back", this.activeAd.getCurrentPageId(), null));
        return true;
    }

    public void onStop() {
        dispatchEvent(PageEvent.create("host", "stop", this.activeAd.getCurrentPageId(), null));
    }

    public void onStart() {
        dispatchEvent(PageEvent.create("host", "start", this.activeAd.getCurrentPageId(), null));
    }

    @Override
    public void onTopbarAction(View view, String str, ClickParams clickParams, Map<String, Object> map) {
        // action is the normalized form; the raw string is still sent below as "action_name". A
        // null normalized action ends the call before any event is dispatched.
        String action = normalizeAction(str);
        Boolean bool;
        if ("sound".equals(action)) {
            // The mute flag is resolved and attached only for the sound action.
            bool = resolveMute(clickParams);
        } else {
            bool = null;
        }
        this.activeAd.getCurrentPageId();
        if (action == null) {
            return;
        }
        if ("skip".equals(action)) {
            traceEvent("skip", this.activeAd.getCurrentPageId());
        } else if ("close".equals(action)) {
            traceEvent("close", this.activeAd.getCurrentPageId());
            recordCloseSource("click");
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("value", action);
        hashMap.put("action_name", str);
        if (bool != null) {
            hashMap.put("mute", bool);
        }
        hashMap.put("actionParams", map);
        hashMap.put("convertParams", clickParams);
        hashMap.put("actionView", view);
        this.eventCenter.dispatch(PageEvent.create("topbar", "click", this.activeAd.getCurrentPageId(), hashMap));
    }

    public void dispatchEvent(PageEvent event) {
        if (event != null) {
            // Endcard dismiss events are queued in pendingEvents instead of dispatched. An event
            // the event center refuses is reported as a page error with "event_center_drop".
            if (isEndcardDismissEvent(event)) {
                this.pendingEvents.add(event);
                describeEvent(event);
            } else if (this.eventCenter.dispatch(event)) {
            } else {
                reportPageError(event, "event_center_drop");
            }
        }
    }

    public void setPageIdOverride(HintManager.PageIdOverride pageIdOverride) {
        this.pageIdOverride = pageIdOverride;
    }

    public void setEventLogger(PageTracker eventLogger) {
        // The first logger set wins; later calls are ignored.
        if (this.eventLogger == null) {
            this.eventLogger = eventLogger;
        }
    }

    @Override
    public void onClose(ActionEvent actionEvent, PageEvent event) {
        // The steps run in a fixed order: the ad is marked closed and the topbar rebound before
        // the flow is interrupted, then timers, dialogs and pending work are cleared. Stay time is
        // computed before releasePages tears down the pages, and the controller callback comes
        // last.
        describeEvent(event);
        this.activeAd.setClosed(true);
        this.topbarController.bind(this.activeAd);
        interruptFlow("close_flow");
        // A host back event counts as a close, so it is traced as one.
        if (event != null && "host".equals(event.getSource()) && "back".equals(event.getName())) {
            traceEvent("close", event.getPageId());
        }
        endAdSession(this.activeAd.getCurrentPageId());
        cancelCountdown();
        resetTimer();
        this.dialogManager.hideAll();
        resetTopbar();
        notifyFlowClosed(event);
        flushPending(null, "close_flow");
        flushPendingRender("close_flow");
        reportMetric(lookupMetric("render_finish"), "close_flow");
        AdMaterial current = findAd(this.activeAd.getCurrentPageId());
        reportPageEvent(current, this.stayTimeTracker.computeStay(current, this.dialogManager.getActiveHints()));
        reportAdEvent("ad_close", lookupMetric("close"));
        // Close stay time is reported only for closes started from the topbar or the host.
        if (event != null && ("topbar".equals(event.getSource()) || "host".equals(event.getSource()))) {
            this.stayTimeTracker.reportClose(current);
        }
        releasePages("close_flow");
        RewardPageController controller = this.adListener;
        if (controller != null) {
            controller.onClose();
        }
    }

    @Override
    public void gotoPage(String str, String str2) {
        activeAd.getCurrentPageId();
        // Rejects, in order, an empty target, the current page, a held local lock and a held
        // transition guard, reporting a distinct error for each.
        if (str == null || str.length() == 0) {
            reportPageError((PageEvent) null, "empty_goto_target");
        } else if (str.equals(activeAd.getCurrentPageId())) {
            reportPageError((PageEvent) null, "goto_current_page");
        } else {
            if (transitionLocked) {
                reportPageError((PageEvent) null, "transition_locked");
            } else if (!transitionGuard.tryEnter()) {
                reportPageError((PageEvent) null, "guard_transition_locked");
            } else {
                // transitionLocked and the guard are both held for the whole transition; the
                // finally block releases both even on the early return or an exception, then
                // drains deferred events.
                transitionLocked = true;
                try {
                    AdMaterial target = findAd(str);
                    // A target missing from the display order ends the transition before any state
                    // changes. The finally block still runs.
                    if (target == null) {
                        activeAd.getCurrentPageId();
                        describeOrder(getTargets());
                        reportPageError((PageEvent) null, "goto_target_outside_display_order");
                        return;
                    }
                    onBeforeGoto(activeAd.getCurrentPageId(), target);
                    interruptFlow("goto_".concat(str));
                    resetTimer();
                    // The outgoing page's session ends and the previous id is recorded before the
                    // current id changes, so those calls still see the old page.
                    endAdSession(activeAd.getCurrentPageId());
                    activeAd.setPreviousPageId(activeAd.getCurrentPageId());
                    activeAd.setCurrentPageId(str);
                    dialogManager.reset("goto_".concat(str));
                    resetHints();
                    setCurrentPage(str);
                    preloadNext(str);
                    prepareTopbar(findAd(str));
                    topbarController.bind(activeAd);
                    dispatchPageState(target, EntryState.GOTO, true);
                    showPage(target, str);
                    trackPageEnter(str);
                    reportPageEvent(target, "goto");
                    reportTransition("goto");
                    onPageShown(target);
                    finishAdPage(target, "goto_visible");
                } finally {
                    transitionLocked = false;
                    transitionGuard.exit();
                    drainDeferredEvents();
                }
            }
        }
    }

    @Override
    public void setTopbarVisible(boolean visible) {
        // When hiding, the current page's topbar visibility is cleared first, then the
        // controller-wide flag is updated.
        if (!visible) {
            this.topbarController.setPageVisible(this.activeAd.getCurrentPageId(), false);
        }
        this.topbarController.setVisible(this.activeAd, visible);
    }

    public boolean canGoto(String pageId) {
        MaterialList list = this.materialList;
        return list != null && !list.isClosed() && findAd(pageId) != null;
    }

    public String resolvePageId(String pageId) {
        HintManager.PageIdOverride override = this.pageIdOverride;
        // A non-null override page id replaces the requested id; otherwise the id passes through
        // unchanged.
        return (override == null || override.getPageId() == null) ? pageId : this.pageIdOverride.getPageId();
    }

    public void onResume() {
        this.stayTimeTracker.resume();
        dispatchEvent(PageEvent.create("host", "resume", this.activeAd.getCurrentPageId(), null));
    }

    @Override
    public void onAction(ActionEvent actionEvent, PageEvent event) {
        InterceptManager.Request request = buildInterceptRequest();
        // An intercepted action stops here and is not described.
        if (this.interceptManager.intercept(request)) {
            return;
        }
        describeEvent(event);
    }

    public void destroy(boolean endSession) {
        this.activeAd.getCurrentPageId();
        // Only when endSession is true does the session end and the pages get released here; the
        // remaining teardown always runs.
        if (endSession) {
            endAdSession(this.activeAd.getCurrentPageId());
            releasePages("destroy");
        }
        cancelCountdown();
        resetTimer();
        this.interceptManager.clear();
        for (int i = 0; i < this.subscriptions.size(); i++) {
            EventCenter.Subscription subscription = this.subscriptions.get(i);
            if (subscription != null) {
                subscription.cancel();
            }
        }
        this.subscriptions.clear();
        this.activeAd.setPreviousPageId(this.activeAd.getCurrentPageId());
        // A pending render is dropped silently; with none pending, the pending-render state is
        // flushed with the reason "destroy".
        if (hasPendingRender()) {
            clearPendingRender();
        } else {
            flushPendingRender("destroy");
        }
        clearRenderState();
        this.visibilityTracker.stop();
        resetTopbar();
        EntryState state = EntryState.DESTROY;
        dispatchStateToPages(state);
        dispatchStateToListeners(state);
        // The current page id is cleared only after DESTROY has gone to the pages and listeners,
        // so they still see which page was active.
        this.activeAd.setCurrentPageId(null);
        this.dialogManager.release();
        TopbarLifecycle lifecycle = this.lifecycleListener;
        if (lifecycle != null) {
            lifecycle.setCallback((BridgeCallback) null);
        }
        resetPageFlags();
        this.topbarController.release();
        this.eventCenter.release();
    }

    public void onAttachedToWindow() {
        dispatchEvent(PageEvent.create("host", "attached_to_window", this.activeAd.getCurrentPageId(), null));
    }

    public HintManager getHintManager() {
        return this.dialogManager;
    }

    public List<EventReceiver> getReceivers(PageEvent event) {
        EventCenter center = this.eventCenter;
        // An absent event center yields an empty immutable list, not null.
        return center == null ? Collections.emptyList() : center.getReceivers(event);
    }

    public void onRestart() {
        dispatchEvent(PageEvent.create("host", "restart", this.activeAd.getCurrentPageId(), null));
    }

    @Override
    public void onTrack(ActionEvent actionEvent, PageEvent event) {
        EventBundle eventBundle = new EventBundle();
        eventBundle.add(buildActionInfo(actionEvent));
        eventBundle.add(buildPayload(actionEvent, event));
        eventBundle.build();
        describeEvent(event);
        EventSink sink = this.eventSink;
        if (sink != null) {
            sink.onEvent(eventBundle);
        }
        RewardPageController controller = this.adListener;
        if (controller != null) {
            controller.onEvent(eventBundle);
        }
    }

    public void start(String startPageId) {
        // The current id is set before any lookup or setup, so each later step sees the start page
        // as current.
        this.activeAd.setCurrentPageId(startPageId);
        AdMaterial findAd = findAd(startPageId);
        this.startPageId = startPageId;
        this.adType = findAd == null ? null : findAd.getType();
        this.adEnded = false;
        this.destroyed = false;
        resetPageFlags();
        setCurrentPage(startPageId);
        preloadNext(startPageId);
        prepareTopbar(findAd);
        this.topbarController.bind(this.activeAd);
        if (this.materialList != null) {
            refreshMaterial(findAd);
            boolean hasOverride = this.pageIdOverride != null;
            // With an override, the page is shown and the timer started before the page state is
            // dispatched; without one, the page is shown after the dispatch.
            if (hasOverride) {
                showPage(findAd, startPageId);
                startTimer();
            }
            dispatchPageState(findAd, null, false);
            if (!hasOverride) {
                showPage(findAd, startPageId);
            }
            trackPageEnter(startPageId);
            reportPageEvent(findAd, "start");
            reportTransition("start");
            onPageShown(findAd);
            // refreshMaterial runs both before and after the page is shown.
            refreshMaterial(findAd);
        }
        this.visibilityTracker.start();
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Records that a focus callback has arrived at all, separately from the focus value
        // itself.
        this.focusEstablished = true;
        this.hasWindowFocus = hasWindowFocus;
        updateFocus(hasWindowFocus);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("hasFocus", hasWindowFocus);
        // The same focus value is sent as both "hasFocus" and "visible".
        hashMap.put("visible", hasWindowFocus);
        dispatchEvent(PageEvent.create("host", "window_focus", this.activeAd.getCurrentPageId(), hashMap));
    }

    /**
     * Rethrows any Throwable unchecked by casting through the type variable, which erasure turns
     * into a plain throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Passes projection state to the topbar first and then to the page controller. Each call has
     * its own catch, so a failure in one still lets the other run.
     */
    public static final class ProjectionForwarder implements HintManager.ProjectionListener {
        private final AdPageController page;
        private final TopbarController topbarListener;

        private ProjectionForwarder(AdPageController page, TopbarController topbarListener) {
            this.page = page;
            this.topbarListener = topbarListener;
        }

        @Override
        public void onProjection(ProjectionState state) {
            if (this.topbarListener != null) {
                try {
                    this.topbarListener.onProjection(state);
                } catch (Throwable th) {
                    ErrorReporter.report(th, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=",
                            "a+8qkC69Z8aHT8UZrx61Jk/qIoINjHvIik/USYUergRS/TmQDbl7", "VOAOmhayfcOPXdltnh6qLVj6JJoN",
                            4427, "df1f13e1d30a60cd60668c5e9a33bb3d");
                    AdLogger.error("DynamicLinkRuntime", "[CountdownPath][Projection] topbar exception, activePageId="
                            + (state == null ? null : state.getActivePageId()) + ", throwable=", th);
                }
            }
            if (this.page != null) {
                try {
                    AdPageController.applyProjection(this.page, state);
                } catch (Throwable th2) {
                    ErrorReporter.report(th2, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=",
                            "a+8qkC69Z8aHT8UZrx61Jk/qIoINjHvIik/USYUergRS/TmQDbl7", "VOAOmhayfcOPXdltnh6qLVj6JJoN",
                            4436, "09cb6afe33868b4a70ab86d034710eff");
                    StringBuilder sb = new StringBuilder();
                    sb.append("[CountdownPath][Projection] page manager exception, activePageId=");
                    String str = null;
                    if (state != null) {
                        str = state.getActivePageId();
                    }
                    sb.append(str);
                    sb.append(", throwable=");
                    AdLogger.error("DynamicLinkRuntime", sb.toString(), th2);
                }
            }
        }
    }

    /**
     * Immutable set of page parameters. Only the two factories can build one, and they differ only
     * in the preloaded flag.
     */
    public static final class PageParams {
        final String pageId;
        final String pageType;
        final String title;
        final boolean closable;
        final boolean skippable;
        final String url;
        final int count;
        final boolean autoPlay;
        final String extra;
        final String tag;
        final boolean preloaded;

        private PageParams(String str, String str2, String str3, boolean z, boolean z2, String str4, int i, boolean z3, String str5, String str6, boolean z4) {
            this.pageId = str;
            this.pageType = str2;
            this.title = str3;
            this.closable = z;
            this.skippable = z2;
            this.url = str4;
            this.count = i;
            this.autoPlay = z3;
            this.extra = str5;
            this.tag = str6;
            this.preloaded = z4;
        }

        public static PageParams create(String str, String str2, String str3, boolean z, boolean z2, String str4, int i, boolean z3, String str5, String str6) {
            return new PageParams(str, str2, str3, z, z2, str4, i, z3, str5, str6, false);
        }

        public static PageParams createPreloaded(String str, String str2, String str3, boolean z, boolean z2, String str4, int i, boolean z3, String str5, String str6) {
            return new PageParams(str, str2, str3, z, z2, str4, i, z3, str5, str6, true);
        }

        public boolean isPreloaded() {
            return this.preloaded;
        }
    }
}
