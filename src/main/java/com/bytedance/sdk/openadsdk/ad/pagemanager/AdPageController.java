/*
 * Runs one multi-page ad session. It indexes a display order of materials by id: ad pages,
 * playables, landing pages, endcards and an aggregate endcard. It then moves a shared active-ad
 * holder through them. Host callbacks, topbar clicks and page bridge messages become protocol
 * events; handleEvent checks the load limiter, lets the built-in protocol handlers act first and
 * otherwise runs the material's declared actions through ActionDispatcher. Page changes go through
 * onPageGoto or switchToPage, while preloaded pages wait in activePages keyed by material id. An
 * overlay auto-next runnable and a backup close countdown share state with this flow, and the
 * expected call order is construction, start, host lifecycle callbacks, then destroy.
 */
package com.bytedance.sdk.openadsdk.ad.pagemanager;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.app.Activity;

import com.bytedance.sdk.openadsdk.limit.ActionErrorHandler;
import com.bytedance.sdk.openadsdk.limit.LoadLimiter;
import com.bytedance.sdk.openadsdk.ad.model.ActionEvent;
import com.bytedance.sdk.openadsdk.ad.model.AdMaterial;
import com.bytedance.sdk.openadsdk.ad.model.MaterialEntry;
import com.bytedance.sdk.openadsdk.ad.model.MaterialList;
import com.bytedance.sdk.openadsdk.dynamic.resolve.AdTypeRouter;
import com.bytedance.sdk.openadsdk.dynamic.resolve.DataHolder;
import com.bytedance.sdk.openadsdk.ad.endcard.EndcardFactory;
import com.bytedance.sdk.openadsdk.ad.render.PlayableRenderer;
import com.bytedance.sdk.openadsdk.dynamic.resolve.ViewLoader;
import com.bytedance.sdk.openadsdk.endcard.CachedItem;
import com.bytedance.sdk.openadsdk.ad.endcard.Call;
import com.bytedance.sdk.openadsdk.endcard.DurationResult;
import com.bytedance.sdk.openadsdk.ad.endcard.EndcardListener;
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
import com.bytedance.sdk.openadsdk.dynamic.resolve.ConfigProvider;
import com.bytedance.sdk.openadsdk.endcard.EndcardPageBase;
import com.bytedance.sdk.openadsdk.endcard.LoadState;
import com.bytedance.sdk.openadsdk.dynamic.resolve.DynamicAdController;
import com.bytedance.sdk.openadsdk.ad.render.PlayableController;
import com.bytedance.sdk.openadsdk.core.model.ExtraData;
import com.bytedance.sdk.openadsdk.core.model.FallbackInfo;
import com.bytedance.sdk.openadsdk.core.model.PlayableChecker;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.ad.endcard.EndcardCallbacks;
import com.bytedance.sdk.openadsdk.endcard.EndcardHandler;
import com.bytedance.sdk.openadsdk.ad.endcard.EndcardItem;
import com.bytedance.sdk.openadsdk.ad.endcard.ExitReason;
import com.bytedance.sdk.openadsdk.ad.overlay.OverlayController;
import com.bytedance.sdk.openadsdk.dynamic.resolve.RewardEventTracker;
import com.bytedance.sdk.openadsdk.settings.BackupCloseSettings;
import com.bytedance.sdk.openadsdk.utils.CountdownListener;
import com.bytedance.sdk.openadsdk.utils.CountdownTimer;
import com.bytedance.sdk.openadsdk.utils.CountdownTimers;
import com.bytedance.sdk.openadsdk.landingpage.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.landingpage.DisplayTypeResolver;
import com.bytedance.sdk.openadsdk.ad.page.NativePageItem;
import com.bytedance.sdk.openadsdk.ad.page.WebPageItem;
import com.bytedance.sdk.openadsdk.ad.resolve.PreloadScheduler;
import com.bytedance.sdk.openadsdk.ad.topbar.RenderError;
import com.bytedance.sdk.openadsdk.ad.topbar.TopbarDialogController;
import com.bytedance.sdk.openadsdk.ad.topbar.TopbarDialogState;
import com.bytedance.sdk.openadsdk.ad.topbar.TopbarLifecycle;
import com.bytedance.sdk.openadsdk.core.model.ModelUtils;
import com.bytedance.sdk.openadsdk.ad.pagemanager.HintManager;
import com.bytedance.sdk.openadsdk.ad.material.MaterialSource;
import com.bytedance.sdk.openadsdk.component.tracker.TrackerReporter;
import com.bytedance.sdk.openadsdk.core.AppContextHolder;
import com.bytedance.sdk.openadsdk.core.model.PopupInfo;
import com.bytedance.sdk.openadsdk.monitor.ExceptionReporter;
import com.bytedance.sdk.openadsdk.utils.ValueUtils;
import com.bytedance.sdk.openadsdk.ad.callback.EventCallback;
import com.bytedance.sdk.openadsdk.ad.callback.PagePrepareCallback;
import com.bytedance.sdk.openadsdk.endcard.EndcardPage;
import com.bytedance.sdk.openadsdk.ad.endcard.EndcardPageSimple;
import com.bytedance.sdk.openadsdk.ad.endcard.EndcardPageWeb;
import com.bytedance.sdk.openadsdk.ad.model.CloseInfo;
import com.bytedance.sdk.openadsdk.ad.overlay.PrerenderState;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.model.AdMeta;
import com.bytedance.sdk.openadsdk.core.model.MetaUtils;
import com.bytedance.sdk.openadsdk.utils.TimeTracker;
import com.bytedance.sdk.component.utils.ResourceHelper;
import com.bytedance.sdk.openadsdk.ad.pagemanager.DynamicLinkDislikeManager;
import com.bytedance.sdk.openadsdk.ad.overlay.DialogHelper;
import com.bytedance.sdk.openadsdk.ad.overlay.OverlayState;
import com.bytedance.sdk.openadsdk.ad.page.DestroyReason;
import com.bytedance.sdk.openadsdk.dynamic.resolve.AdHandle;
import com.bytedance.sdk.openadsdk.dynamic.resolve.FallbackHandler;
import com.bytedance.sdk.openadsdk.ad.render.RenderTarget;
import com.bytedance.sdk.openadsdk.ad.guard.TransitionGuard;
import com.bytedance.sdk.openadsdk.ad.listener.EventSink;
import com.bytedance.sdk.openadsdk.ad.listener.PageRemovalListener;
import com.bytedance.sdk.openadsdk.ad.model.EventReceiver;
import com.bytedance.sdk.openadsdk.ad.page.EntryState;
import com.bytedance.sdk.openadsdk.ad.page.PageInstance;
import com.bytedance.sdk.openadsdk.ad.topbar.PageHost;
import com.bytedance.sdk.openadsdk.ad.pagemanager.TopbarController;
import com.bytedance.sdk.openadsdk.core.model.ClickParams;
import com.bytedance.sdk.openadsdk.core.model.LandingPageRules;
import com.bytedance.sdk.openadsdk.core.playable.bridge.BridgeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Collections;

import org.json.JSONObject;
import unnamed.MapHelper;
import unnamed.StringUtil;
import unnamed.TextUtil;
import unnamed.MapBuilder;
import unnamed.Maps;
import unnamed.PreferenceKeys;

/**
 * Page controller for a multi-ad session; it receives actions from the dispatcher and overlay
 * callbacks, and keeps per-page state such as the active page, pending JS events, hint sequence
 * and an overlay timeout.
 *
 * Coordinates page transitions, countdown timers, hint dialogs and event dispatch for one
 * multi-page ad flow, acting both as the action listener and as the topbar's page host.
 *
 * 核心页面控制器
 */
public final class AdPageController implements ActionDispatcher.ActionListener, OverlayListener, PageHost {

    /**
     * Compared with a material's type in updateTopBar; other methods compare against the same
     * "agg_endcard" literal inline, so changing this value alone does not rename the type
     * everywhere.
     */
    private static final String AGG_ID = "agg_endcard";

    // ─── 会话运行时状态 ────────────────────────────────────────────────

    private HintManager.Hint currentHint;

    /**
     * Target id last accepted by switchToPage. A repeated request for the same id only resyncs the
     * active page and keeps the earlier reason. resetTimer clears it.
     */
    private String currentPageId;

    /**
     * The page currently entered. enterPage sets it and exitPage destroys it and sets it to null.
     * Handlers that talk to the live page check it for null first, and a non-null value is what
     * exitPage tears down on the next transition.
     */
    private CachedItem cachedItem;

    /**
     * Message held by handleAwaitedEvent until dispatchDeferred hands it to completePage; it is
     * read together with awaitingRender and cleared by clearPendingRender.
     */
    private PageEvent pendingEvent;

    private String adType;

    /**
     * Holds the render stage string saved with pendingHostEvent in handleRenderEvent, not a page
     * id; replayDeferredEvents passes it back to replayHostEvent.
     */
    private String pendingPageId;

    /**
     * Set by failTopbarGate and cleared by start. While it is true, handleAwaitedEvent releases an
     * accepted event at once instead of leaving it for a later gate.
     */
    private boolean adEnded;

    /**
     * Counter for countdown payloads. handleMaterialShow resets it to 0 and sendCountdownPayload
     * pre-increments it, so the first payload after a page show carries 1, the next 2.
     */
    private int hintSequence;

    /**
     * Only while this is true does isEndcardDismissEvent buffer finish and render notifications of
     * the cached endcard into pendingEvents.
     */
    private boolean endcardActive;

    /**
     * Created lazily on the main looper by getHandler. pauseCountdown and resumeAutoNext read the
     * field directly and skip posting when it is still null.
     */
    private Handler handler;

    /**
     * Set by failTopbarGate and cleared by start. It suppresses visibility forwarding in
     * notifyVisibility, stops canDeferRender and makes isInteractionBlocked report true.
     */
    private boolean destroyed;

    /**
     * Overlay timeout task. Non-null means a timeout is either posted on the handler or paused
     * with its remaining delay in autoNextDelay; cancelCountdown and the task itself set it back
     * to null.
     */
    private Runnable pendingRunnable;

    /**
     * One-shot flag for finishOnce. Once true it also makes dispatchDeferred and
     * handleAwaitedEvent ignore further render gating for the session.
     */
    private boolean finishHandled;

    /**
     * Render-finish message kept by deferFirstRender when the landing report was not made and auto
     * next is allowed; replayDeferredEvents hands it to handleDeferredEvent if it still targets
     * the current page.
     */
    private PageEvent firstRenderEvent;

    /**
     * Whether the backup close path has fired for backupPageId. showBackupClose and resetTimer
     * reset it to false; reportForceButtonTracker sends nothing unless it is true and the backup
     * page is still current.
     */
    private boolean backupClosable;

    /**
     * Page the overlay timeout belongs to. The timeout runnable does nothing unless this id equals
     * the active page id when it fires, so a timeout left over from an earlier page cannot move a
     * later one.
     */
    private String overlayPageId;

    /**
     * True while the overlay timeout is suspended by pauseCountdown; resumeAutoNext re-posts only
     * in this state, which keeps a double resume from posting the runnable twice.
     */
    private boolean countdownPaused;

    /**
     * Operation name recorded by switchToPage. The backup close listener compares it with
     * "close_backup" to learn whether its own route request was the one accepted.
     */
    private String pageReason;

    /**
     * First render event captured by handleRenderEvent while auto next is allowed. Later events
     * are dropped until clearDeferredEvents empties it, so only the earliest is replayed.
     */
    private PageEvent pendingHostEvent;

    /**
     * Re-entry guard for drainPendingEvents. While it is true, isEndcardDismissEvent returns
     * false, so events produced during a drain are dispatched instead of queued again.
     */
    private boolean dispatching;

    /**
     * Set by the first onWindowFocusChanged and never cleared in this class; sendShowEvent passes
     * it to the renderer so the report can tell whether focus was ever known.
     */
    private boolean focusEstablished;

    /**
     * Elapsed-realtime moment when the current overlay delay segment started. pauseCountdown
     * subtracts now minus this from autoNextDelay, so it must be reset on every post.
     */
    private long startTime;

    /**
     * Written by setStatusMessage and returned by the static getPageId accessor; cancelCountdown
     * clears it.
     */
    private String lastStatus;

    private boolean hasError;

    /**
     * Backup close countdown. While it is non-null, showBackupClose refuses to start another, so
     * one backup timer exists per session until resetTimer clears it.
     */
    private CountdownTimer countdownTimer;

    /**
     * Set by handleAwaitedEvent when an accepted event must wait; dispatchDeferred does nothing
     * while it is false. clearPendingRender resets it with pendingEvent.
     */
    private boolean awaitingRender;

    /**
     * Visible event kept for the topbar gate; replayDeferredEvents re-runs onPageVisible with it
     * when it still targets the current page, and handleVisibility clears it once the gate is
     * resolved.
     */
    private PageEvent lastEvent;

    /**
     * Remaining overlay delay in milliseconds. startOverlayTimeout sets it to 5000, pauseCountdown
     * shrinks it by the time already spent, and resumeAutoNext posts the runnable with what is
     * left.
     */
    private long autoNextDelay;

    private boolean paused;

    /**
     * Page id whose backup close countdown is running; the countdown's finish handler acts only
     * while this page is still the tag and the active page.
     */
    private String backupPageId;

    /**
     * One-shot guard: notifyAdShow dispatches the ad_show script event and updates the topbar only
     * on its first call in the session.
     */
    private boolean adShowReported;

    /**
     * Passed with focusEstablished to the renderer in sendShowEvent.
     */
    private boolean waiting;

    /**
     * Re-entry flag for lifecycle dispatch. exitPage and dispatchLifecycle set it around the page
     * callback, and dispatchLifecycle returns at once while it is set, so a lifecycle call made
     * from inside another is dropped.
     */
    private boolean destroyed2;

    /**
     * Hint request that can still be withdrawn; cancelPendingHint hands it back to the hint
     * manager and forgets it.
     */
    private HintManager.Pending pendingHint;

    /**
     * Set together with topbarGateResolved when the gate is disabled, recording that the gate was
     * skipped rather than passed.
     */
    private boolean topbarGateBypassed;

    /**
     * Once true, checkTopbarGate passes without querying the topbar again and handleVisibility
     * replays deferred events after a visible event.
     */
    private boolean topbarGateResolved;

    /**
     * Message whose show report is still owed; flushPendingShow reads it together with showPending
     * and showReported.
     */
    private JsMessage pendingShowMessage;

    /**
     * Type of the first page. shouldHandleRender gates the first page's render only when this is
     * not "ad".
     */
    private String firstPageType;

    private boolean showReported;

    private JsMessage lastRenderMessage;

    private boolean nextAdShown;

    /**
     * Id of the first page; isFirstPage(String) compares against it and returns false while it is
     * null.
     */
    private String firstPageId;

    /**
     * One-shot guard for startClosing; while true, canDeferRender refuses to hold render messages.
     */
    private boolean closing;

    private TimeTracker timeTracker;

    private boolean showPending;

    /**
     * Render message kept by shouldHandleRender when the first non-ad page may not be handled yet
     * and deferral is possible.
     */
    private JsMessage deferredRenderMessage;

    private PageTimeline timeline;

    /**
     * Optional override. resolvePageId returns its page id when set, and start shows the first
     * page and starts the timer before dispatching page state when an override exists.
     */
    private HintManager.PageIdOverride pageIdOverride;

    /**
     * Re-entry lock for onPageGoto; a goto requested while another goto runs is reported as
     * "transition_locked" and ignored.
     */
    private boolean transitionLocked;

    private String startPageId;

    /**
     * Last focus value from onWindowFocusChanged.
     */
    private boolean hasWindowFocus;

    // ─── 缓存 ────────────────────────────────────────────────────────

    private final CountdownTracker cacheKeyMaker = new CountdownTracker();

    /**
     * Pages created ahead of time, keyed by material id. enterPage removes the entry it reuses,
     * releaseOtherPages and destroyPages release the rest, and preload callbacks compare identity
     * with the entry to detect a replaced page.
     */
    private final Map<String, CachedItem> activePages = new HashMap<>();

    /**
     * Ids of pages that reported render_finish. dispatchLifecycle finishes the ad page right after
     * a first-visible dispatch when the page id is in this set.
     */
    private final Set<String> loadedIds = new HashSet<>();

    /**
     * Registrations returned by the dialog controller in registerEventListeners.
     */
    private final List<DialogController.Registration> actionQueue = new ArrayList<>();

    /**
     * Endcard finish and render notifications held back by dispatchEvent while
     * isEndcardDismissEvent matches; drainPendingEvents replays them in arrival order.
     */
    private final List<PageEvent> pendingEvents = new ArrayList<>();

    private final PageRecorder pageRecorder = new PageRecorder();

    private final List<PageNotifier.Listener> listeners = new ArrayList<>();

    private final StayTimeTracker stayTimeTracker = new StayTimeTracker();

    /**
     * Event-center subscriptions cancelled one by one in destroy before the list is cleared.
     */
    private final List<EventCenter.Subscription> subscriptions = new ArrayList<>();

    // ─── 依赖 ────────────────────────────────────────────────────────

    private final MaterialList materialList;

    /**
     * Shared active-ad state. The same instance goes to the hint manager, the visibility tracker,
     * endcard handlers and pages, so every change made here is seen by them.
     */
    private final ActiveAdHolder activeAd;

    private final DialogController dialogs;

    private final ActionErrorHandler eventHandler;

    private final DislikeHost adListener;

    /**
     * Topbar controller built around the dislike host. It gets bound to the active ad on start and
     * on every goto, and it receives the topbar-gate render failure.
     */
    private final TopbarController errorReporter;

    /**
     * Source of the config provider, data holder and view loader; when it is null all three
     * derived fields are null and code using them skips that work.
     */
    private final AdTypeRouter sessionFactory;

    private final ConfigProvider endcardFactory;

    private final DataHolder mediaHolder;

    private final DynamicLinkDislikeManager eventDispatcher;

    private PageTracker eventLogger;

    private final Call pageBuilder;

    private final ViewLoader adRenderer;

    /**
     * Page id to index map built from the material list; indexOfKey returns -1 for ids missing
     * here.
     */
    private final Map<String, Integer> clickCounts;

    /**
     * Scheduler for the chained ads. The constructor wires its callbacks back into this
     * controller: load, replace, remove, status and show.
     */
    private final AdChainScheduler clickTracker;

    /**
     * Material id to material map. findAd looks pages up here, so an id missing from it is treated
     * as outside the display order.
     */
    private final Map<String, AdMaterial> adByTag;

    private final TopbarModel dialogController;

    /**
     * Hint manager holding countdown, skip and dialog state. It shares activeAd and reports page
     * jumps and notifications back through listeners set in the constructor.
     */
    private final HintManager dialogManager;

    /**
     * Visibility tracker; it combines dialog, host lifecycle and other sources and feeds visible
     * messages back into dispatchEvent.
     */
    private final PageVisibilityTracker config;

    /**
     * Limits event handling through allows, enter and exit around handleEvent, and counts loaded
     * pages for the endcard handlers.
     */
    private final LoadLimiter loadLimiter;

    private final TopbarFactory actionFactory;

    private final TopbarHost lifecycleListener;

    /**
     * Runs the actions declared by materials when the built-in protocol handlers do not take an
     * event; it receives this controller as its action listener.
     */
    private final ActionDispatcher actionHandler;

    private ProgressTracker progressTracker;

    private PageHelper pageHelper;

    private PreloadScheduler preloadScheduler;

    private TopbarMonitor topbarMonitor;

    private EventCallback eventCallback;

    private PageHistory pageHistory;

    private PagePrepareCallback prepareCallback;

    private PrerenderState prerenderState;

    private ActionHandler adActionHandler;

    private EventCenter eventCenter;

    private EventSink eventSink;

    private InterceptManager interceptManager;

    private PageRemovalListener pageRemovalListener;

    private RenderTracker renderTracker;

    private TransitionGuard transitionGuard;

    public AdPageController(MaterialList materialList,
                            ActionErrorHandler eventHandler,
                            DislikeHost adListener,
                            AdTypeRouter sessionFactory,
                            TopbarHost lifecycleListener,
                            PageTracker eventLogger) {
        // activeAd is created before initState and before the hint manager, visibility tracker and
        // topbar binding, because each of those keeps the same instance.
        this.materialList = materialList;
        this.activeAd = new ActiveAdHolder();
        initState();
        this.dialogs = new DialogController(materialList);
        this.eventHandler = eventHandler;
        this.adListener = adListener;
        this.errorReporter = new TopbarController(adListener);
        this.sessionFactory = sessionFactory;
        // Both derived providers stay null when no router is given; later code null-checks them
        // instead of failing here.
        this.endcardFactory = sessionFactory != null ? sessionFactory.getConfigProvider() : null;
        this.mediaHolder = sessionFactory != null ? sessionFactory.getDataHolder() : null;
        // The dislike manager reports dialog show and hide; both go to forwardDislike, and the
        // boolean carries which one happened.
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
        // Built once from the material list; later list changes are not reflected in indexOfKey.
        this.clickCounts = buildClickCounts(materialList);
        // The scheduler drives ad chaining through these callbacks: a loaded ad is dismissed,
        // replacements switch pages, removals close the cache key, status asks getRenderStatus and
        // shows go to handleAdPage.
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
                        // Replacement is allowed only while the tracker is started and showing and
                        // the candidate is the page the active ad points at; a null candidate is
                        // always refused.
                        boolean samePage = getVisibilityTracker(AdPageController.this).isStarted()
                                && getVisibilityTracker(AdPageController.this).isShowing()
                                && ad != null
                                && TextUtils.equals(getActiveAd(AdPageController.this).getPageId(), ad.getId());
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
        // Indexing happens once here; materials with null or empty ids are not reachable through
        // findAd.
        this.adByTag = indexMaterials(materialList == null ? null : materialList.getMaterials());
        this.dialogController = new TopbarModel();
        // The topbar model is enabled only when findEndcardUrl finds a value at construction time.
        this.dialogController.setEnabled(findEndcardUrl() != null);
        this.dialogManager = new HintManager(activeAd);
        // Visible messages from the tracker re-enter dispatchEvent, so they pass through the same
        // buffering and event center as external events.
        this.config = new PageVisibilityTracker(activeAd, new EndcardListener() {
            @Override
            public void onVisible(JsMessage event) {
                dispatchEvent(event);
            }
        });
        this.loadLimiter = new LoadLimiter();
        this.actionFactory = new TopbarFactory();
        this.lifecycleListener = lifecycleListener;
        // Topbar render failure pauses the controller and render success ends the ad session; no
        // listener is installed when no lifecycle host is given.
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
        // Hint count is set after the listeners are installed, so any callback it triggers already
        // reaches this controller.
        dialogManager.setHintCount(hintCount());
        cacheKeyMaker.load(materialList == null ? null : materialList.getCountdownConfig());
        this.dialogController.bind(lifecycleListener, this);
        this.dialogController.setListener(new TopbarModel.Listener() {
            @Override
            public void onChanged(String pageId, boolean muted, boolean closed) {
                forwardReport(AdPageController.this, pageId, muted, closed);
            }
        });
        // The action dispatcher reads the list's request config and reports errors to the same
        // error handler as the rest of the controller.
        RequestConfig requestConfig = new RequestConfig(materialList != null ? materialList.getConfig() : null);
        this.actionHandler = new ActionDispatcher(requestConfig, this, eventHandler);
        // The bridge and the material descriptions come last, after every final field is assigned.
        initBridge();
        replayAll();
    }

    /**
     * Lets the chain scheduler query render status: 0 none, 1 rendering, 2 success, 3 failed.
     */
    public static int getPageIndex(AdPageController controller, AdMaterial material) {
        return controller.getRenderStatus(material);
    }

    /**
     * Maps JS action names to topbar action values; for example "muteVideo" becomes "sound" and
     * "nextAd" becomes "next_ad". Unknown, null and empty names yield null.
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

    /**
     * Visibility is changed only when the message carries a dialog flag; with no flag the dialog
     * source keeps its state.
     */
    private void showDialogIfNeeded(JsMessage event) {
        Boolean show = findDialogFlag(event, true);
        if (show != null) {
            config.setVisible(CloseReason.DIALOG, show.booleanValue());
        }
    }

    /**
     * Picks the default follow-up when a page finishes. If the material declares a page.goto to a
     * known page or a page.close, that declared action runs elsewhere and nothing happens here.
     * Otherwise the next page is chosen, or handleEvent runs when none exists. Endcard-direct
     * events use the "play_failure_default_order" reason and return before the completion check.
     */
    private void handlePageEvent(JsMessage event, List<MaterialEntry> actions) {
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

    /**
     * Needs a resolvable ad model for the message's page and returns silently without one. The
     * payload carries remaining clicks, the incremented hint sequence, the dynamic link fields and
     * the optional countdown info as a nested JSON object.
     */
    private void sendCountdownPayload(JsMessage event, Map<String, Object> countdownInfo) {
        AdModel model = null;
        AdMaterial ad = findAd(event == null ? null : event.getPageId());
        if (ad != null) {
            model = ad.getAdModel();
        }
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

    /**
     * When the target page cannot show a hint, any visible hint is hidden. Otherwise the hint is
     * shown for the page at the index chosen by hintIndex.
     */
    private void advanceTo(AdMaterial targetAd, String pageId) {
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

    /**
     * Only a playable renderer can change visibility; without one the state is not applied.
     */
    private void applyDisplayState(boolean show) {
        PlayableRenderer playableRenderer = getPlayableRenderer();
        if (playableRenderer != null) {
            activeAd.getPageId();
            playableRenderer.setVisible(show);
        } else {
            activeAd.getPageId();
        }
    }

    /**
     * Broader than isPlayable: landing pages and endcards count here too.
     */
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

    /**
     * True when the material declares any dialog or page navigation action, so the default back
     * handling in handleBackOrLifecycle steps aside.
     */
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
     * The queue is copied and cleared before dispatch, so events added during dispatch land in the
     * now-empty list instead of the copy being walked. While dispatching is true,
     * isEndcardDismissEvent returns false and those events are not buffered again. The finally
     * block lowers the flag even when a dispatch throws.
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
     * Counts distinct non-negative ad indexes among the targets; for indexes 0, 0, 1 and -1 the
     * result is 2.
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
     * Returns the first reason the next-ad control is unavailable, checked in this order: no next
     * ad, topbar state missing, skip shown, close shown. Null means it is available.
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
     * When any of key, id or type is non-empty the key is "type#id#key"; an absent part prints as
     * "null", so type "ad", id "7" and no key give "ad#7#null". With all three empty the identity
     * hash of the model instance is used.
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
     * Returns the first non-empty page.goto id, without checking that the id names a known page;
     * containsPageGoto makes that check.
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
            // Each entry is expected to return a non-null action list.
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
     * Runs only while a render is awaited and no finish was handled. pendingEvent is cleared
     * before completePage, so a re-entrant call cannot complete the same message twice.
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

    /**
     * Maps the "reason" param to a lifecycle kind by CloseReason enum name; a missing or unknown
     * reason counts as the first appearance.
     */
    private DurationResult resolveReason(JsMessage event) {
        Map<String, Object> params = event == null ? null : event.getParams();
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
     * Cancels the backup close countdown and clears everything tied to it and to the last page
     * switch. Because countdownTimer becomes null, a later showBackupClose may start a fresh
     * timer.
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

    /**
     * Reports the show for the new material first, then rebuilds the active-ad state from the
     * topbar factory. Without a material list nothing changes.
     */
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

    /**
     * Deactivates and clears the shared active-ad state before resetting the topbar model.
     */
    private void resetTopbar() {
        activeAd.setActive(false);
        activeAd.clear();
        dialogController.reset();
    }

    /**
     * Endcards get next-ad and wait texts, each from a configured value, a string resource or the
     * given default, and their tips are dropped. Other pages take the next text from their tips
     * and get no wait text.
     */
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
        // Starting a new timeout cancels any running backup close countdown and removes the
        // previous runnable, so at most one overlay timeout is posted. A null page id leaves
        // nothing scheduled.
        cancelTimer();
        countdownTimer = null;
        if (this.handler != null && pendingRunnable != null) {
            this.handler.removeCallbacks(pendingRunnable);
        }
        pendingRunnable = null;
        if (pageId == null) {
            return;
        }
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        this.overlayPageId = pageId;
        this.autoNextDelay = 5000L;
        this.countdownPaused = false;
        this.startTime = SystemClock.elapsedRealtime();
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // A timeout whose page is no longer active does nothing, which covers timeouts
                // that outlive a page change.
                if (getOverlayPageId(AdPageController.this) == null
                        || !getOverlayPageId(AdPageController.this).equals(
                                getActiveAd(AdPageController.this).getPageId())) {
                    return;
                }
                // Timeout state is cleared before routing, so the route handler sees no pending
                // timeout and may start a new one.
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
     * Returns true when the caller should handle the render now: the renderer is not ready or the
     * page is not current. Otherwise the landing report decides, and an unreported event is kept
     * in firstRenderEvent when auto next is allowed.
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
     * Reads per-mille progress, preferring "progressPermille", then "progress", then "percent"
     * times ten; percent 42 yields 420. Null or empty params give 0.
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

    /**
     * Builds a debug list such as "[0:k1(ad,materialIndex=0), 1:null]".
     */
    private String describeMaterials(List<AdMaterial> materials) {
        if (materials == null || materials.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        int i = 0;
        while (i < materials.size()) {
            if (i > 0) {
                builder.append(", ");
            }
            AdMaterial material = materials.get(i);
            builder.append(i).append(":");
            if (material == null) {
                builder.append("null");
            } else {
                builder.append(material.getKey()).append("(");
                builder.append(material.getType());
                builder.append(",materialIndex=");
                builder.append(getMaterialIndex(material));
                builder.append(")");
            }
            i++;
        }
        return builder.append("]").toString();
    }

    /**
     * Forwards progress only for an "ad" material that is the active page; the per-mille value is
     * passed as a float, so 420 becomes 420.0.
     */
    private void reportPlaybackProgress(JsMessage message, Map<String, Object> payload) {
        if (this.adListener == null || message == null) {
            return;
        }
        String pageId = message.getPageId();
        if (pageId == null) {
            return;
        }
        AdMaterial material = findAd(pageId);
        if (material == null) {
            return;
        }
        if (!"ad".equals(material.getType())) {
            return;
        }
        if (!pageId.equals(this.activeAd.getId())) {
            return;
        }
        float progress = readProgressPermille(payload);
        this.adListener.setOffset(progress);
    }

    /**
     * Needs both a renderer and a material to report; otherwise no report is sent.
     */
    private void sendShowEvent(AdMaterial material) {
        DynamicAdController renderer = getPlayableRenderer();
        if (renderer != null && material != null) {
            describeMaterial(material);
            buildPageKey(material);
            renderer.reportEnd(material.getKey(), material.getModel(), this.waiting, this.focusEstablished);
        } else {
            this.activeAd.getId();
        }
    }

    private void handleMaterialShow(AdMaterial material, String triggerPageId) {
        MaterialTiming timing = MaterialTiming.create(material);
        // The sequence restarts before any payload is sent, so the first countdown payload of this
        // page carries 1.
        this.hintSequence = 0;
        bindDialog();
        // Waiting and auto-start make no sense without a following page, so both are switched off
        // for the last page.
        if (timing.isWaiting() && findNextPage(triggerPageId) == null) {
            timing.setWaiting(false);
        }
        if (timing.isAutoStart() && findNextPage(triggerPageId) == null) {
            timing.setAutoStart(false);
        }
        // Stale timing is wiped field by field before any duration is read below.
        if (timing.isStale()) {
            timing.clearDuration();
            timing.isWaiting();
            timing.clearPauseFlag();
            timing.clearRemaining();
            timing.clearTopbar();
            timing.clearCountdown();
            timing.clearCache();
            timing.isAutoStart();
        }
        // Wait time is the adjusted sum of the globally counted durations from the trigger page
        // onwards; see countDurationForKey.
        int waitMillis = adjustDuration(countDurationForKey(triggerPageId));
        timing.getDuration();
        timing.clearEnterState();
        timing.isCountInGlobal();
        timing.isPauseOnEnter();
        getMaterialIndex(material);
        isPauseAllowed(material);
        describePageState(material);
        describeMaterial(material);
        timing.getDuration();
        timing.clearEnterState();
        timing.isCountInGlobal();
        getAdDuration();
        getDisplayOrderKey();
        setJsBridgeSource(triggerPageId);
        markMaterial(material);
        this.dialogManager.show(timing, waitMillis);

        refreshPlayable(triggerPageId);

        this.dialogManager.show("page_pause_on_enter", timing.isPauseOnEnter());

        // Endcards that do not pause on entry get their own duration countdown; every other page
        // hides it.
        if (isEndcardPage(material) && !timing.isPauseOnEnter()) {
            this.dialogManager.show(triggerPageId, timing.getDuration());
        } else {
            this.dialogManager.hide();
        }

        advanceTo(material, triggerPageId);

        // Pages that pause on entry also go through the ad switch with the same timing and wait
        // time.
        if (timing.isPauseOnEnter()) {
            handleAdSwitch(material, timing, waitMillis);
        }
    }

    /**
     * Logs a next-ad click for the active material with the remaining countdown clamped at zero,
     * the one-based show order when the index is known, the type, the dynamic link flag and the
     * source. Without a model nothing is logged; exceptions are reported and logged, not thrown.
     */
    private void clickNextAd(String triggerSource) {
        AdModel model = null;

        AdMaterial material = findAd(this.activeAd == null ? null : this.activeAd.getId());
        if (material != null) {
            model = material.getModel();
        }

        if (model == null) {
            describeMaterial(material);
            return;
        }

        try {
            int countdown = Math.max(this.dialogManager.getRemaining(), 0);
            int materialIndex = getMaterialIndex(material);

            JSONObject extra = new JSONObject();
            extra.put("click_countdown_remaining", countdown);
            if (materialIndex >= 0) {
                extra.put("ad_show_order", materialIndex + 1);
            }
            if (material != null) {
                extra.put("type", material.getType());
            }
            extra.put("dynamic_link", 1);
            extra.put("source", triggerSource);

            EventTracker.track(model, model.getLogId(), extra);
            describeMaterial(material);
        } catch (Throwable ex) {
            ErrorReporter.report(ex, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=", "a+8qkC69Z8aHT8U=", "Ses9mhGoWcuBU9ZfgBSDJFLtJrsGpH3mhA==", 1320, "f21b03a0db18fa262896b0f30ee91af0");
            RuntimeLog.error("DynamicLinkRuntime", StringUtil.concat("[PlayableCountdown] click_next_ad_button exception, source=", triggerSource, ", page=").append(describeMaterial(material)).append(", throwable=").toString(), ex);
        }
    }

    /**
     * "play_error", "play_timeout" and "start_timeout" reasons count as playback failures; a
     * message without payload does not.
     */
    private boolean isPlayErrorEvent(JsMessage message) {
        if (message == null || message.getPayload() == null) {
            return false;
        }
        String reason = MapUtils.get(message.getPayload(), "reason", null);
        return "play_error".equals(reason) || "play_timeout".equals(reason) || "start_timeout".equals(reason);
    }

    // Sums the durations of globally counted materials from the target key onwards.
    private int countDurationForKey(String targetKey) {
        // Example: targets A(10s, counted), B(5s, not counted), C(7s, counted) with key B give 7.
        // An unknown key gives 0 because the target is never reached.
        if (this.materialList == null || targetKey == null) {
            return 0;
        }
        List<AdMaterial> targets = getTargets();
        boolean reachedTarget = false;
        int total = 0;

        for (int i = 0; i < targets.size(); i++) {
            AdMaterial material = targets.get(i);
            if (material == null) {
                continue;
            }
            if (targetKey.equals(material.getId())) {
                reachedTarget = true;
            }
            if (!reachedTarget) {
                continue;
            }
            MaterialTiming timing = MaterialTiming.create(material);
            if (timing.isCountInGlobal()) {
                total += timing.getDuration();
            }
        }

        return reachedTarget ? total : 0;
    }


    /**
     * Created on first use with the main looper, so every posted timeout runs on the main thread.
     */
    private Handler getHandler() {
        Handler h = handler;
        if (h == null) {
            h = new Handler(Looper.getMainLooper());
            handler = h;
        }
        return h;
    }

    /**
     * Only topbar clicks without a page id are stamped with the active page id; other messages are
     * left unchanged.
     */
    private void fillTopbarPageId(JsMessage message) {
        if (message == null) {
            return;
        }
        if (message.getPageId() != null && message.getPageId().length() > 0) {
            return;
        }
        if (!"topbar".equals(message.getProtocol())) {
            return;
        }
        if (!"click".equals(message.getName())) {
            return;
        }

        String activeId = this.activeAd.getId();
        message.setPageId(activeId);
    }

    /**
     * True for landing pages whose load state is no-creative, endcard-direct or top-area-blank.
     */
    private boolean isLandingPageReady(AdMaterial material) {
        if (!"landingpage".equals(material == null ? null : material.getType())) {
            return false;
        }
        LoadState state = material.getLoadState();
        return state != null && (state.isNoCreative() || state.isEndcardDirect() || state.isTopAreaBlank());
    }
    /**
     * Returns the status string last stored by setStatusMessage.
     */
    public static String getPageId(AdPageController page) {
        return page.lastStatus;
    }

    /**
     * Builds the action and event description sent with reports; every field tolerates a null
     * action or message, and the payload is copied into a JSON object.
     */
    private JSONObject buildEventJson(ActionEvent actionEvent, JsMessage message) {
        Map<String, Object> values = new HashMap<>();
        values.put("actionType", actionEvent == null ? null : actionEvent.getAction());
        values.put("actionArgs", actionEvent == null ? null : actionEvent.getArgs());
        values.put("eventProtocol", message == null ? null : message.getProtocol());
        values.put("eventName", message == null ? null : message.getName());
        values.put("eventPageId", message == null ? null : message.getPageId());
        values.put("eventPayload", message == null || message.getPayload() == null ? null : new JSONObject(message.getPayload()));
        values.put("activePageId", this.activeAd.getId());
        return new JSONObject(values);
    }

    /**
     * Order of fallbacks for a failed landing render: an inactive page is only reported, then the
     * next page is tried, then the endcard backup, and if none exists the failure is reported.
     */
    private void handleLandingRenderFail(JsMessage message, Map<String, Object> extraData) {
        int visible;
        if (message != null
                && isCurrentPageOf(message)) {
            visible = 1;
        } else {
            visible = 0;
        }

        if (visible == 0) {
            reportPageError(
                    message,
                    "inactive_landingpage_endcard_backup_request"
            );
            return;
        }

        message.getPageId();
        Objects.toString(extraData);

        String nextPage = findNextPage(message.getPageId());
        if (nextPage != null) {

            message.getPageId();
            notifyEvent(nextPage, "landing_render_fail_to_next_ad");
            return;
        }

        String backupPageId = findEndcardUrl();
        if (backupPageId == null) {
            reportPageError(
                    message,
                    "landing_endcard_backup_unavailable"
            );
            return;
        }

        notifyEvent(backupPageId, "landing_render_fail_to_endcard_ugen");
    }

    /**
     * Acts only when the material is null or an endcard and the cached page is an endcard with a
     * playable renderer. The page is released before the event is sent to the renderer.
     */
    private void notifyPlayableCallback(AdMaterial material, String eventType) {
        if (this.cachedItem == null) {
            return;
        }

        boolean shouldNotify;
        if (material == null || isEndcardPage(material)) {
            shouldNotify = true;
        } else {
            shouldNotify = false;
        }

        if (!shouldNotify) {
            return;
        }

        CachedItem page = this.cachedItem;
        if (!(page instanceof EndcardPageBase)) {
            return;
        }

        EndcardPageBase endcardPage = (EndcardPageBase) page;

        if (!(endcardPage.getRenderer() instanceof PlayableController)) {
            return;
        }

        this.cachedItem.release();

        describeMaterial(material);

        ((PlayableController) endcardPage.getRenderer()).dispatchEvent(eventType);
    }


    /**
     * Reports the skip with the hint manager's reason, then moves to the next ad; the configured
     * goto id only affects the debug description.
     */
    private void handleSkipClick(List<MaterialEntry> materialEntries) {
        String nextPageId = findGotoPageId(materialEntries);

        if (nextPageId != null && nextPageId.length() > 0) {
            describeMaterials(getTargets());
        }

        String skipReason = this.dialogManager.getSkipReason();
        notifyEvent(
                "click_skip",
                skipReason
        );

        showNextAd();
    }

    /**
     * "completed", "play_complete" and "video_complete" reasons count as completion.
     */
    private boolean isCompletedEvent(JsMessage message) {
        if (message == null || message.getPayload() == null) {
            return false;
        }

        String reason = MapUtils.get(
                message.getPayload(),
                "reason",
                null
        );

        return "completed".equals(reason)
                || "play_complete".equals(reason)
                || "video_complete".equals(reason);
    }

    private boolean isAggEndcard(AdMaterial material) {
        if (material == null) {
            return false;
        }
        return "agg_endcard".equals(material.getType());
    }

    /**
     * The dislike manager decides from the event's page id and hides its dialog as part of the
     * check.
     */
    private boolean shouldHandleEvent(String eventPageId) {
        return this.eventDispatcher.hideDialog(eventPageId);
    }

    private boolean hasMaterialAndPageType(Map<String, Object> payload) {
        return payload != null
                && MapUtils.contains(
                payload,
                "materialKey"
        )
                && MapUtils.contains(
                payload,
                "pageType"
        );
    }

    /**
     * Limits a ratio to the range 0 to 1, so 1.4 becomes 1.0 and -0.2 becomes 0.0.
     */
    private float clampRatio(float ratio) {
        if (ratio <= 0.0F) {
            return 0.0F;
        }
        if (ratio >= 1.0F) {
            return 1.0F;
        }
        return ratio;
    }

    /**
     * Writes the remaining overlay delay; used by the timeout runnable to zero it before routing.
     */
    public static long setElapsedTime(AdPageController page, long value) {
        page.autoNextDelay = value;
        return value;
    }

    /**
     * Classifies whether a page event may produce a show report, checking in order: not the
     * current page, no report allowed for the material, already clickable, playable waiting for
     * playable_show, landing fallback waiting for page_started. The remaining case reports
     * directly; only that case builds a preloaded state, and only when a material key exists.
     */
    private PageParams createEventState(JsMessage message, AdMaterial material, String eventName) {
        String eventPageId;
        if (message == null) {
            eventPageId = null;
        } else {
            eventPageId = message.getPageId();
        }

        String activePageId = this.activeAd.getId();
        String materialType;
        if (material == null) {
            materialType = null;
        } else {
            materialType = material.getType();
        }

        boolean isCurrentPage = eventPageId != null && eventPageId.equals(activePageId);

        int materialIndex = getMaterialIndex(material);
        boolean allowReport = isInteractiveAd(material, materialIndex);
        boolean hasProvider = isRendererReady(eventPageId);
        String materialKey = buildPageKey(material);

        String reason;
        PageParams state;

        if (!isCurrentPage) {
            reason = "inactive_page";
            state = PageParams.create(eventPageId, activePageId, materialType, false, hasProvider, materialKey, materialIndex, allowReport, eventName, reason);
        } else if (!allowReport) {
            reason = getPageWaitReason(material, materialIndex);
            state = PageParams.create(eventPageId, activePageId, materialType, true, hasProvider, materialKey, materialIndex, false, eventName, reason);
        } else if (isClickable(material)) {
            reason = "material_has_report_show";
            state = PageParams.create(eventPageId, activePageId, materialType, true, hasProvider, materialKey, materialIndex, true, eventName, reason);
        } else if (("playable".equals(materialType) || "pure_playable".equals(materialType)) && !"playable_show".equals(eventName)) {
            reason = "playable_wait_show_playable";
            state = PageParams.create(eventPageId, activePageId, materialType, true, hasProvider, materialKey, materialIndex, true, eventName, reason);
        } else if (!"landingpage".equals(materialType)
                || !FallbackInfo.isLandingFallback(material == null ? null : material.getModel())
                || "page_started".equals(eventName)) {
            if (materialKey == null) {
                reason = "material_key_missing";
                state = PageParams.create(eventPageId, activePageId, materialType, true, hasProvider, null, materialIndex, true, eventName, reason);
            } else {
                // The reason records whether the legacy renderer provider was ready or the direct
                // fallback is used.
                reason = hasProvider
                        ? "legacy_report_provider"
                        : "direct_ad_event_fallback";
                state = PageParams.createPreloaded(eventPageId, activePageId, materialType, true, hasProvider, materialKey, materialIndex, true, eventName, reason);
            }
        } else {
            reason = "landingpage_wait_page_started";
            state = PageParams.create(eventPageId, activePageId, materialType, true, hasProvider, materialKey, materialIndex, true, eventName, reason);
        }

        return state;
    }

    public static PageVisibilityTracker getSessionTracker(AdPageController page) {
        return page.config;
    }

    /**
     * Returns whether the page is blocked. An explicit "blocked" wins, then an inverted "visible",
     * then the "state" or "value" string, and last the message name. A payload {visible:false}
     * gives true; a null message gives null.
     */
    private Boolean resolveVisibleState(JsMessage message, boolean acceptChange) {
        if (message == null) {
            return null;
        }

        Map<String, Object> payload = message.getPayload();
        if (payload != null) {
            if (MapUtils.contains(payload, "blocked")) {
                return MapUtils.get(payload, "blocked", false);
            }
            if (MapUtils.contains(payload, "visible")) {
                return !MapUtils.get(payload, "visible", true);
            }

            String state = MapUtils.get(
                    payload,
                    "state",
                    MapUtils.get(payload, "value", null)
            );
            Boolean parsed = parseStateString(state, acceptChange);
            if (parsed != null) {
                return parsed;
            }
        }

        return parseStateString(message.getName(), acceptChange);
    }

    /**
     * Reads the "mute" extra; null when there is no extra data or the value cannot be read as a
     * boolean.
     */
    private Boolean parseMuteFlag(ExtraData extraData) {
        if (extraData != null && extraData.extras != null) {
            return parseBoolean(extraData.extras.get("mute"));
        } else {
            return null;
        }
    }

    /**
     * Accepts Boolean, any Number (non-zero is true) and the strings true, false, 1 and 0 without
     * case for the words; 2 gives true, "yes" gives null.
     */
    private Boolean parseBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String text = (String) value;
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    // Maps a state name to a blocked flag; null when the name is not recognised.
    private Boolean parseStateString(String value, boolean acceptChange) {
        // Show, pause and background states count as blocked; dismiss, resume and foreground
        // states count as not blocked.
        if (value == null || value.length() == 0) {
            return null;
        }
        if ("show".equals(value) || "open".equals(value) || "visible".equals(value)
                || "pause".equals(value) || "paused".equals(value) || "stop".equals(value)
                || "stopped".equals(value) || "background".equals(value) || "invisible".equals(value)) {
            return Boolean.TRUE;
        }
        if ("dismiss".equals(value) || "hide".equals(value) || "close".equals(value)
                || "closed".equals(value) || "resume".equals(value) || "resumed".equals(value)
                || "start".equals(value) || "started".equals(value) || "foreground".equals(value)) {
            return Boolean.FALSE;
        }
        if (acceptChange) {
            "change".equals(value);
        }
        return null;
    }

    private Object optValue(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.opt(key);
    }

    public static Runnable setPendingRunnable(AdPageController page, Runnable runnable) {
        page.pendingRunnable = runnable;
        return runnable;
    }

    /**
     * Uses the Android View constants: 0 is VISIBLE, 4 INVISIBLE and 8 GONE; other values print as
     * numbers.
     */
    private String visibilityName(int visibility) {
        if (visibility == 0) return "VISIBLE";
        if (visibility == 4) return "INVISIBLE";
        if (visibility == 8) return "GONE";
        return String.valueOf(visibility);
    }

    /**
     * Debug text for one material with its timing flags and raw pause settings; a null material
     * prints as "index:null".
     */
    private String describeMaterialAt(int index, AdMaterial material) {
        if (material == null) {
            return index + ":null";
        }

        MaterialTiming timing = MaterialTiming.create(material);

        return StringUtil.appendAndFinish(
                new StringBuilder().append(index).append(":").append(material.getKey()).append("(").append(material.getType())
                        .append(",materialIndex=").append(getMaterialIndex(material))
                        .append(",duration=").append(timing.getDuration())
                        .append(",countInGlobal=").append(timing.isCountInGlobal())
                        .append(",pauseOnEnter=").append(timing.isPauseOnEnter())
                        .append(",materialAllowPause=").append(isPauseAllowed(material))
                        .append(",rawPause="),
                describePageState(material), ")");
    }

    /**
     * Debug text with bounds, actual size and layout params; margin params add the top margin, for
     * example "FrameLayout#12[0,0-720,1280,size=720x1280,layout=-1x-1,topMargin=0]".
     */
    private String describeView(View view) {
        if (view == null) return "null";

        ViewGroup.LayoutParams params = view.getLayoutParams();

        String size = (params != null)
                ? (params.width + "x" + params.height)
                : "null";

        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
            size = TextUtil.appendText(size, ",topMargin=").append(margin.topMargin).toString();
        }

        return new StringBuilder(view.getClass().getSimpleName())
                .append("#")
                .append(view.getId())
                .append("[")
                .append(view.getLeft())
                .append(",")
                .append(view.getTop())
                .append("-")
                .append(view.getRight())
                .append(",")
                .append(view.getBottom())
                .append(",size=")
                .append(view.getWidth())
                .append("x")
                .append(view.getHeight())
                .append(",layout=")
                .append(size)
                .append("]")
                .toString();
    }

    /**
     * Delegates to summarizeView.
     */
    public static String describeView(AdPageController page, View view) {
        return page.summarizeView(view);
    }

    /**
     * Fallback flags win over the declared type, so a playable with a web fallback reports
     * "landing_page". Endcards become "playable" or "landing_page" from their model, and any other
     * type reports "video_player".
     */
    private String resolveMaterialType(AdMaterial material) {
        AdModel model = (material == null) ? null : material.getModel();
        String materialType = (material == null) ? null : material.getType();

        if (model != null && (
                FallbackInfo.isPlayableFallback(model)
                        || FallbackInfo.isEndcardFallback(model)
                        || FallbackInfo.isWebFallback(model)
        )) {
            return "landing_page";
        }

        if ("playable".equals(materialType)
                || "pure_playable".equals(materialType)) {
            return "playable";
        }

        if ("endcard".equals(materialType)
                || "agg_endcard".equals(materialType)) {
            if (model != null && PlayableChecker.isPlayable(model)) {
                return "playable";
            }
            if (model != null && model.isLandingPageAd()) {
                return "landing_page";
            }
            return "endcard";
        }

        return "video_player";
    }

    /**
     * Uses the "value" arg of the action, defaulting to "dynamic_link_report" when there are no
     * args or no value.
     */
    private String getReportValue(ActionEvent event) {
        if (event == null || event.getArgs() == null) {
            return "dynamic_link_report";
        }

        return event.getArgs().optString("value", "dynamic_link_report");
    }

    /**
     * Reads "reason" from the payload, or returns the fallback for a null payload.
     */
    private String getReason(Map<String, Object> payload, String fallback) {
        if (payload == null) {
            return fallback;
        }
        return MapUtils.get(payload, "reason", fallback);
    }

    /**
     * LinkedHashMap keeps the entry order, so iteration follows the list order.
     */
    private Map<String, Integer> buildPageMap(MaterialList materialList) {
        LinkedHashMap<String, Integer> pageMap = new LinkedHashMap<>();
        fillPageMap(pageMap, materialList == null ? null : materialList.getEntries());
        return pageMap;
    }

    /**
     * The ad_show script event goes out once per session; later calls return early. With no
     * message a synthetic notify-change message stands in, and the topbar update uses the
     * countdown key of the message's page.
     */
    private void notifyAdShow(JsMessage message, String reason) {
        if (adShowReported) {
            if (message != null) {
                message.getPageId();
            }
            return;
        }

        adShowReported = true;

        ScriptEvent event = new ScriptEvent();
        event.setName("ad_show");

        JsMessage jsMessage = (message == null)
                ? buildNotifyChange("legacy_show_callback")
                : message;

        event.setPayload(buildShowPayload(jsMessage));

        if (jsMessage != null) {
            jsMessage.getPageId();
        }

        dispatchScriptEvent(event);

        updateTopBar(findAd(jsMessage == null ? null : jsMessage.getPageId()),
                this.cacheKeyMaker.buildKey(jsMessage != null ? jsMessage.getPageId() : null));
    }

    /**
     * getEndcardPauseReason returns "not_endcard" for a null ad, so the else branch always has a
     * non-null endcard. There the topbar is allowed to pause and any pending page for that id is
     * cleared.
     */
    private void onEndcardClose(AdMaterial ad, EndcardFrame frame, int source) {
        String gotoId = getEndcardPauseReason(ad, frame, source);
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

    /**
     * Tracks a countdown tick for the message's page, or the active page when no engine payload is
     * given, then sends a "countdown_tick" render report.
     */
    private void buildPageMap(ScriptEngine payload) {
        AdMaterial ad = findAd(payload == null ? activeAd.getActivePageId() : payload.getPageId());
        cacheKeyMaker.track(ad, payload);
        sendLoadError(ad, cacheKeyMaker.buildConfig(ad, payload, "countdown_tick"));
    }

    /**
     * Sends nothing without an ad model. The extra info carries count plus one; if building it
     * throws, the failure is reported and the render report still goes out with null extra. A
     * playable renderer with a dislike host routes through the dynamic-direct report, otherwise
     * the plain render report is used.
     */
    private void sendLoadError(AdMaterial ad, RequestConfig config) {
        JSONObject renderExtraInfo = null;
        AdModel adModel = ad == null ? null : ad.getAdModel();
        if (adModel == null) {
            String name = config.name;
            return;
        }
        try {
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
        if (endcardRenderListener != null && adListener != null) {
            endcardRenderListener.reportDynamicDirect(adListener.getContainer(),
                    adModel, adModel.getEventTag(), new JSONObject(), renderExtraInfo, config.count, config.name, config.value, config.extra);
        } else {
            EventTracker.reportRender(adModel, adModel.getEventTag(), new JSONObject(), renderExtraInfo);
        }
    }

    /**
     * With a data holder, listeners are notified from its callback and receive the event it
     * returns, which may differ from the input.
     */
    private void bindPageEvent(AdMaterial ad, PageEvent pageEvent) {
        if (pageEvent == null) {
            return;
        }
        pageKeyFor(ad);
        pageEvent.getName();
        if (mediaHolder == null) {
            notifyListeners(pageEvent);
        } else {
            mediaHolder.process(ad, pageEvent, new DataHolder.Callback() {
                @Override
                public void onResult(PageEvent newEvent) {
                    Objects.toString(newEvent == null ? null : newEvent.getData());
                    notifyListeners(newEvent);
                }
            });
        }
    }

    /**
     * The config provider and the dislike host both get the event; a null event is ignored.
     */
    private void notifyListeners(PageEvent event) {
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
     * Dispatches the finishing event once; later calls are ignored even with a different reason.
     */
    private void finishOnce(PageEvent event, String finishReason) {
        if (finishHandled) {
            return;
        }
        finishHandled = true;
        dispatchScriptEvent(event);
    }

    /**
     * Turns dislike dialog changes into page.notify_change messages with source "dislike", so
     * handlePageEvent2 routes them to toggleDialog instead of the hint manager.
     */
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

    /**
     * Preloads the replacement ad page only when it is an "ad" material with an id, the replaced
     * page is the active page, the material is preloadable and no page is cached for it yet.
     * Anything other than an endcard item is destroyed.
     */
    private void switchAdPage(AdMaterial dialog, AdMaterial newAd) {
        if (newAd == null) return;
        String newAdKey = newAd.getId();
        if (newAdKey == null) return;
        if (!"ad".equals(newAd.getType())) return;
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
        if (activePages.containsKey(newAdKey)) {
            pageKeyFor(newAd);
            return;
        }
        bindPageContent(newAd);
        EndcardHandler endcardHandler = endcardHandler();
        CachedItem created = pageBuilder.create(newAd, endcardHandler);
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
        // The entry is stored before preloading so the completion callback can check it is still
        // the registered page.
        activePages.put(newAdKey, endcardItem);
        boolean loadStarted = endcardItem.preload(new EndcardCallbacks.Listener() {
            @Override
            public void onLoaded(boolean success, int code, String message) {
                // a newer preload may have replaced this page in the meantime
                Object registered = getActivePages(AdPageController.this).get(newAdKey);
                if (registered != endcardItem) {
                    pageKeyOf(AdPageController.this, newAd);
                    return;
                }
                pageKeyOf(AdPageController.this, newAd);
                onPagePreloaded(endcardItem.getViewTag());
                newAd.getId();
            }
        });
        // If loading never starts, the entry is removed only when it still points to this item, so
        // a newer registration is kept.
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

    /**
     * Entering a page resets progress, tells a playable endcard, releases other cached pages and
     * exits the current one before the target takes over. A cached page is reused only while
     * loaded or loading, otherwise a new one is built. The first-appearance lifecycle runs only on
     * the first enter while the ad is in the foreground.
     */
    private void enterPage(AdMaterial ad, ExitReason exitReason, boolean isFirstEnter) {
        if (ad == null) {
            return;
        }
        resetProgress();
        pageKeyFor(ad);
        Objects.toString(exitReason);
        notifyPlayableCallback(ad, "enter_" + pageKeyFor(ad));

        releaseOtherPages(ad);
        exitPage(exitReason);
        // Removing the entry keeps the page from being released later by releaseOtherPages or
        // destroyPages while it is the live page.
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
        cachedItem = base;

        isLandingPageReady(ad);
        base.getId();
        base.getType();
        isPageAvailable(base.getViewTag());
        describeView(adListener != null ? adListener.getContainer() : null);
        // Records whether the page came from the cache or was built now.
        reportPageStat(ad, base1);
        handleActiveAdPageChange(ad, "enter_active_page");
        base.attachActive(activeAd);
        base.setPlayState(activeAd.getPlayState());
        base.getId();
        sendShowEvent(ad);

        if (isFirstEnter && activeAd.isForeground()) {
            dispatchLifecycle(DurationResult.FIRST_APPEAR, true);
        }
    }

    /**
     * Only aggregate endcards can show the topbar; other types hide it. An aggregate endcard that
     * also counts as an endcard hides it too, else the topbar is shown.
     */
    private void updateTopBar(AdMaterial material, String reason) {
        String currentType = material == null ? null : material.getType();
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

    /**
     * Records the entry with the material's position in the main ad group when known; the -1
     * argument goes to the tracker as passed.
     */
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

    /**
     * The exit lifecycle runs with destroyed2 raised so dispatchLifecycle calls triggered from
     * inside it are dropped; the page then exits with the given reason or DESTROY and is
     * destroyed.
     */
    private void exitPage(ExitReason exitReason) {
        if (cachedItem == null) {
            return;
        }
        Objects.toString(exitReason);
        cachedItem.getId();
        destroyed2 = true;
        try {
            cachedItem.onLifecycle(DurationResult.EXIT);
        } finally {
            destroyed2 = false;
        }
        cachedItem.exit(exitReason == null ? ExitReason.DESTROY : exitReason);
        cachedItem.destroy();
        // Clearing cachedItem makes a second exitPage call a no-op and stops later lifecycle
        // dispatch to a destroyed page.
        cachedItem = null;
    }

    /**
     * Dropped while another lifecycle dispatch runs or no page is entered. The async path marks
     * the page first visible and, if it was already rendered, finishes the ad page; it returns
     * without the plain lifecycle call.
     */
    private void dispatchLifecycle(DurationResult what, boolean async) {
        if (destroyed2 || cachedItem == null) {
            return;
        }
        Objects.toString(what);
        cachedItem.getId();
        Objects.toString(what);
        cachedItem.getId();
        cachedItem.getType();
        openPage(cachedItem.getViewTag());
        config.hasNoVisibleSources();
        destroyed2 = true;
        // The page is captured locally because exitPage can null cachedItem while the lifecycle
        // callback runs.
        CachedItem page = cachedItem;
        try {
            if (async) {
                String pageId = page.getId();
                long now = System.currentTimeMillis();
                PageTracker tracker = eventLogger;
                boolean marked = tracker != null && tracker.markFirstVisible(pageId, now);
                boolean dispatched = false;
                try {
                    page.onLifecycleWithRender(what);
                    dispatched = true;
                    if (loadedIds.contains(pageId)) {
                        finishAdPage(findAd(pageId), "render_finished_page_visible");
                    }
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

    /**
     * Sends a named page event with the message description to the config provider and the dislike
     * host; either may be absent.
     */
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

    /**
     * Builds a render report config for the active page's countdown under the given source and
     * sends it.
     */
    private void dispatchCountdown(String source, ScriptEngine payload) {
        AdMaterial ad = findAd(activeAd.getActivePageId());
        RequestConfig info = cacheKeyMaker.buildConfig(ad, payload, source);
        sendLoadError(ad, info);
    }

    /**
     * Needs a playable renderer. Moving from an ad page to a playable page switches the renderer
     * to the new id; entering an ad or aggregate endcard unregisters the renderer for that page's
     * key.
     */
    private void notifyPageEnter(String pageId, AdMaterial ad) {
        RewardEventTracker endcardRenderListener = getPlayableRenderer();
        if (endcardRenderListener == null) {
            return;
        }
        AdMaterial pageMsg = findAd(pageId);
        if (isAdPage(pageMsg) && isPlayablePage(ad)) {
            pageKeyFor(pageMsg);
            pageKeyFor(ad);
            endcardRenderListener.switchTo(pageId);
        } else if (isAdPage(ad) || isAggEndcard(ad)) {
            endcardRenderListener.unregister("enter_" + pageKeyFor(ad));
        }
    }

    /**
     * Late events are reported as page errors with the payload's reason instead of being
     * broadcast; other types are wrapped as page.notify_change with a name and payload.
     */
    private void sendNotifyChange(String pageId, String type, Map<String, Object> payload) {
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

    /**
     * A negative configured delay disables the feature. The countdown also needs a page id, no
     * running timer and an Activity context. It keeps the page id, then starts with customDelayMs.
     */
    private void showBackupClose(String pageId, boolean usePause, long customDelayMs) {
        int delaySeconds = BackupCloseSettings.getDelaySeconds(usePause);
        if (delaySeconds < 0 || pageId == null || countdownTimer != null) {
            return;
        }
        Activity host = (adListener != null && adListener.getContext() instanceof Activity)
                ? (Activity) adListener.getContext()
                : null;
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
                // Routes to the close backup path, then records whether that route was the one
                // accepted.
                routeEvent(AdPageController.this, pageId, "close_backup");
                setOk(AdPageController.this, TextUtils.equals(getPageReason(AdPageController.this), "close_backup"));
                isClosed(AdPageController.this);
                getPageReason(AdPageController.this);
                dispatchEvent(AdPageController.this, "show");
            }
        });
        countdownTimer.start(customDelayMs);
    }

    /**
     * Skip and close are recorded under the same timestamp when both flags are set.
     */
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

    /**
     * A configured goto to a known ad wins and is reported as a skip; without one, or with an
     * unknown target, the aggregate endcard is shown.
     */
    private void handleTopSkip(List<MaterialEntry> ads, JsMessage event) {
        String pageId = findGotoPageId(ads);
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
    /**
     * Only the current page can skip. Playable pages, or the playable popup mode, let the hint
     * manager run the skip; other pages report a skip and move to the next ad.
     */
    private void onSkipNextClicked(JsMessage event, String mode, Map<String, Object> payload) {
        boolean isShowing = isCurrentPageOf(event);
        if (!isShowing) {
            reportPageError(event, "inactive_skip_next_ad");
            return;
        }
        bindDialog();
        config.updateVisibility(VisibilityKey.DIALOG, false);
        dialogManager.setVisible("dialog", false);
        AdMaterial nextAd = findAd(event.getPageId());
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

    /**
     * Remaining seconds default to waitTipsTime plus autoToNextTime minus elapsed, clamped at
     * zero; for 5, 3 and 2 that is 6 unless autoNextRemainSeconds is given. The countdown payload
     * is sent only on the first show.
     */
    private void showWaitTips(JsMessage event, Map<String, Object> payload) {
        boolean eventMatched = event != null && isCurrentPageOf(event);
        if (!eventMatched) {
            reportPageError(event, "inactive_playable_wait_tips");
            return;
        }
        int total = Math.max(MapUtils.getInt(payload, "waitTipsTime", 0), 0);
        int autoTo = Math.max(MapUtils.getInt(payload, "autoToNextTime", 0), 0);
        int elapsed = Math.max(MapUtils.getInt(payload, "elapsedSeconds", 0), 0);
        int total2 = total + autoTo;
        int remainft = MapUtils.getInt(payload, "autoNextRemainSeconds", total2 > 0 ? Math.max(total2 - elapsed, 0) : 0);
        dialogController.showWaitTips(activeAd, true, remainft, dialogManager.getState());
        if (isFirstShow(payload)) {
            event.getPageId();
            sendCountdownPayload(event, payload);
        }
        event.getPageId();
        dialogManager.getState();
        Objects.toString(payload);
    }

    /**
     * Dislike dialogs change the dialog hint and, when the payload names a material and page type,
     * the render target's visibility.
     */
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

    /**
     * Each new id gets the next free index in list order and repeated ids keep the first; ids a,
     * b, a, c give a=0, b=1, c=2.
     */
    private void assignIndices(Map<String, Integer> out, List<AdMaterial> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            AdMaterial ad = list.get(i);
            if (ad != null && ad.getId() != null && !out.containsKey(ad.getId())) {
                out.put(ad.getId(), out.size());
            }
        }
    }

    /**
     * Built-in routing by protocol. The return value tells handleEvent whether the material's
     * declared actions must be skipped, and only the topbar skip and next_ad branches return true.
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
        if ("topbar".equals(event.getProtocol()) && "click".equals(event.getName())) {
            Map<String, Object> payload = event.getPayload();
            Boolean mute = null;
            String action = MapUtils.getString(payload, "value", null);
            boolean isSound = "sound".equals(action);
            // Example: with no "mute" value and the ad currently muted the result is unmuted; an
            // explicit mute value is used as given. The cached page gets the same state.
            boolean muted = true;
            if (isSound) {
                if (payload != null && MapUtils.has(payload, "mute")) {
                    mute = MapUtils.getBoolean(payload, "mute", false);
                }
                if (mute == null) {
                    // 未携带 mute 时按当前静音状态取反
                    if (activeAd.isMuted()) {
                        muted = false;
                    }
                } else {
                    muted = mute;
                }
                activeAd.setMuted(muted);
                CachedItem currentPage = this.cachedItem;
                if (currentPage != null) {
                    currentPage.setMuted(muted);
                }
            } else if ("close".equals(action)) {
                handleTopClose((ActionEvent) null, event);
            } else {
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

    /**
     * Delegates to handleRoute; used by the timeout and backup close callbacks.
     */
    public static boolean routeEvent(AdPageController controller, String pageId, String content) {
        return controller.handleRoute(pageId, content);
    }

    public static boolean setSessionActive(AdPageController controller, boolean paused) {
        controller.countdownPaused = paused;
        return paused;
    }

    /**
     * Ads are always preloadable; playables need a playable model and landing pages a known
     * landing type. A null material or negative index is never preloadable.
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
        // Return true means the caller may proceed now. A disabled gate returns false but marks
        // the gate bypassed. While the topbar is enabled, loading and not failed, the gate stays
        // open and returns false. Any other unrendered state resolves it with a single failure
        // report, after which calls return true.
        if (isTopbarGateDisabled()) {
            topbarGateResolved = true;
            topbarGateBypassed = true;
            return false;
        }
        if (topbarGateResolved) {
            return true;
        }
        TopbarLifecycle lifecycleListener = this.lifecycleListener;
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
        if (this.lifecycleListener.isEnabled() && this.lifecycleListener.isLoading()
                && !this.lifecycleListener.hasFailed()) {
            return false;
        }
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

    /**
     * Scans every declared action of every entry by name; each entry's action list must not be
     * null.
     */
    private boolean containsAction(List<MaterialEntry> entries, String action) {
        if (entries == null) {
            return false;
        }
        for (int i = 0; i < entries.size(); i++) {
            MaterialEntry entry = entries.get(i);
            if (entry != null) {
                List<ActionEvent> actions = entry.getActions();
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

    /**
     * Missing inner payload or a missing flag both count as a first show.
     */
    private boolean isFirstShow(Map<String, Object> payload) {
        Map<String, Object> innerPayload = MapUtils.getMap(payload, "payload");
        return innerPayload == null || MapUtils.getBoolean(innerPayload, "firstShow", true);
    }

    /**
     * Ad pages preload only their video; every other type is limited to external resources.
     */
    private String preloadScope(AdMaterial material) {
        if ("ad".equals(material == null ? null : material.getType())) {
            return "ad_video_preload_only";
        }
        return "external_only";
    }

    /**
     * Drops every event held for replay, including the stored render stage.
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

    /**
     * Pages that are not endcards or ads get index 0 and a page count of 0, which hides their
     * position.
     */
    private void activatePage(String pageId) {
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
     * Only "ad" materials are handled. Without a preload scheduler the page is just marked loaded;
     * with one it is prepared, marked and scheduled.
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

    /**
     * The view loader doubles as config provider only when it implements that interface.
     */
    private ConfigProvider getConfigProvider() {
        ViewLoader adRenderer = this.adRenderer;
        if (adRenderer instanceof ConfigProvider) {
            return (ConfigProvider) adRenderer;
        }
        return null;
    }

    /**
     * Compares ids with the last target, so an equal id on a different object still counts.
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
        MaterialList adInfo = this.materialList;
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

    /**
     * Names for the codes returned by getRenderStatus; any other code prints as "none".
     */
    private String statusName(int status) {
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
     * Events the limiter refuses are dropped, silently or with a rejection report. Accepted events
     * go to the interceptor, then to the built-in handlers inside the limiter's enter and exit.
     * The material's declared actions run only when no built-in handler took the event. exit runs
     * in a finally block so a throwing handler does not leave the limiter entered.
     */
    private void handleEvent(PageEvent event) {
        if (event != null) {
            logEvent(event);
            if (!loadLimiter.allows(event, activeAd)) {
                if (isSilentlyDropped(event)) {
                    describeEvent(event);
                    return;
                }
                rejectEvent(event, "guard_denied");
                return;
            }
            if (!interceptEvent(event)) {
                loadLimiter.enter();
                try {
                    List<MaterialEntry> entries = queryEvents(event);
                    // 内置处理未接管时，按物料声明的动作分发
                    if (!dispatchEvent(event, entries)) {
                        for (int i = 0; i < entries.size(); i++) {
                            MaterialEntry entry = entries.get(i);
                            if (entry != null) {
                                actionHandler.dispatchAll(entry.getActions(), event, activeAd);
                            }
                        }
                    }
                } finally {
                    loadLimiter.exit();
                }
            }
        }
    }

    /**
     * Rejections go to the error handler when one was given.
     */
    private void rejectEvent(PageEvent event, String reason) {
        describeEvent(event);
        ActionErrorHandler eventHandler = this.eventHandler;
        if (eventHandler != null) {
            eventHandler.onRejected(event, reason);
        }
    }

    /**
     * Invisible pages set the hint condition, pause the overlay countdown and media and tell the
     * page. Visible pages resume them; once the topbar gate is resolved the held visible event is
     * dropped and the other deferred events are replayed. Finish marks the page finished before
     * the default next-page handling.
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

    /**
     * Tips show only on the current page; when a block reason exists they are cleared instead.
     * Remaining seconds come from autoNextRemainSeconds, then popupNextAdRemainSeconds, clamped at
     * zero.
     */
    private void handleNextAdTips(PageEvent event, Map<String, Object> payload) {
        if (event != null && isCurrentPageOf(event)) {
            if (getTipsBlockReason(event) != null) {
                clearNextAdTips();
                event.getPageId();
                Objects.toString(payload);
                return;
            }
            int remainSeconds = Math.max(MapUtils.getInt(payload, "autoNextRemainSeconds",
                    MapUtils.getInt(payload, "popupNextAdRemainSeconds", 0)), 0);
            dialogController.updateNextAdTips(activeAd, true, remainSeconds);
            event.getPageId();
            Objects.toString(payload);
            return;
        }
        rejectEvent(event, "inactive_playable_next_ad_tips");
    }

    /**
     * Skipped after destruction or with no page entered, so visibility never reaches a torn-down
     * page.
     */
    private void notifyVisibility(PageEvent event, boolean visible) {
        if (destroyed || cachedItem == null) {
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

    /**
     * Aggregate endcards are never finished here; other pages are marked loaded, the active state
     * is reset and the chain scheduler is told.
     */
    private void finishAdPage(AdMaterial material, String targetId) {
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
        // WebPageItem never reports 0, because any state that is neither success nor rendering
        // counts as failed. A cached page of another type counts as success and a missing page as
        // none.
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

    /**
     * Null and empty ids return null without touching the map.
     */
    private AdMaterial findAd(String pageId) {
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

    /**
     * True only when the topbar reports a showing state.
     */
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

    /**
     * Aggregate endcards are final; a plain endcard is final only when the list has no playable
     * model and it is the last target.
     */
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
        return "endcard".equals(type) && !hasPlayableModel() && isSameAsLastAd(material);
    }

    /**
     * Index from the map built at construction; -1 for null or unknown ids.
     */
    private int indexOfKey(String pageId) {
        if (pageId == null) {
            return -1;
        }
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

    /**
     * Click events also attach the parsed JSON data when it can be extracted.
     */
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
        // The held events are copied and cleared before replay, so a handler that defers again
        // stores into empty fields. Each is replayed only if it still targets the current page,
        // and the awaited render is released in between.
        if (topbarMonitor.isReady()) {
            PageEvent lastEvent = this.lastEvent;
            PageEvent firstRenderEvent = this.firstRenderEvent;
            PageEvent pendingHostEvent = this.pendingHostEvent;
            String pendingPageId = this.pendingPageId;
            clearDeferredEvents();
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

    /**
     * Matches by object identity within the main ad group; an equal but distinct model gives -1.
     */
    private int indexInList(AdMaterial material) {
        AdModel mainModel = null;
        AdModel model;
        if (material == null) {
            model = null;
        } else {
            model = material.getAdModel();
        }
        MaterialList adInfo = this.materialList;
        if (adInfo != null) {
            mainModel = adInfo.getAdModel();
        }
        if (model != null && mainModel != null && mainModel.getAdGroup() != null) {
            List<?> ads = mainModel.getAdGroup().getAds();
            if (ads == null) {
                return -1;
            }
            for (int i = 0; i < ads.size(); i++) {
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

    /**
     * Mirror of the invisible branch: clears the condition, resumes countdown and media, then
     * tells the page.
     */
    private void onPageVisible(PageEvent event) {
        dialogManager.setCondition("page_invisible", false);
        resumeCountdown();
        resumeMedia();
        notifyVisibility(event, true);
    }

    /**
     * False when no config provider is available.
     */
    private boolean supportsPreload(String key) {
        ConfigProvider provider = getConfigProvider();
        return provider != null && provider.supports(key);
    }

    /**
     * Sums the globally counted durations of all targets, then clamps to the ad duration; totals
     * of 20 and 10 with an ad duration of 25 give 25.
     */
    private int sumCountedDuration() {
        if (materialList == null) {
            return 0;
        }
        int total = 0;
        List<AdMaterial> targets = getTargets();
        for (int i = 0; i < targets.size(); i++) {
            AdMaterial item = targets.get(i);
            CountdownState itemState = CountdownState.of(item);
            if (itemState.isCountInGlobal()) {
                total += itemState.getDuration();
            }
        }
        int totalSec = clampCountdown(total);
        getAdDuration();
        getDisplayOrderKey();
        targets.size();
        return totalSec;
    }

    /**
     * Debug text of the raw timing fields. Missing values print as -1, except the popup wait,
     * which defaults to 10.
     */
    private String describeRawMaterial(AdMaterial ad) {
        if (ad == null) {
            return "null";
        }
        JSONObject meta = ad.getRaw();
        JSONObject material = ad.getTopbar();
        JSONObject countdown = material == null ? null : material.optJSONObject("countdown");
        AdModel model = ad.getModel();
        int multiSkipTime = model == null ? -1 : model.getMultiSkipTime();
        PopupInfo mo = model == null ? null : model.getPopupInfo();
        int popupUserWaitTime = mo == null ? 10 : mo.getUserWaitTime();
        long videoDurationMs = model == null || model.getVideoInfo() == null ? -1L : (long) model.getVideoInfo().duration;
        return "{raw.video_duration=" + optValue(meta, "video_duration")
                + ",raw.duration=" + optValue(meta, "duration")
                + ",raw.endcard_show_time=" + optValue(meta, "endcard_show_time")
                + ",raw.playable_show_time=" + optValue(meta, "playable_show_time")
                + ",raw.landing_page_show_time=" + optValue(meta, "landing_page_show_time")
                + ",raw.agg_endcard_show_time=" + optValue(meta, "agg_endcard_show_time")
                + ",topbar.countdown.duration=" + (countdown == null ? null : countdown.opt("duration"))
                + ",materialVideoDuration=" + videoDurationMs
                + ",landingType=" + com.bytedance.sdk.openadsdk.landingpage.DisplayTypeResolver.getCountdown(model)
                + ",noCreativeDirect=" + com.bytedance.sdk.openadsdk.core.model.FallbackInfo.isNoCreativeDirect(model)
                + ",endcardDirect=" + com.bytedance.sdk.openadsdk.core.model.FallbackInfo.isEndcardDirect(model)
                + ",popupUserWaitTime=" + popupUserWaitTime
                + ",multiSkipTime=" + multiSkipTime + "}";
    }

    private void registerEventListeners() {
        // Both the plain and "page."-prefixed names are registered, since page messages arrive in
        // either form.
        HashSet<DialogController.EventKey> eventKeys =
                new HashSet<>();
        eventKeys.add(new DialogController.EventKey("topbar", "click"));
        eventKeys.add(new DialogController.EventKey("timer", "tick"));
        eventKeys.add(new DialogController.EventKey("timer", "finish"));
        eventKeys.add(new DialogController.EventKey("page", "notify_change"));
        eventKeys.add(new DialogController.EventKey("page", "page.notify_change"));
        eventKeys.add(new DialogController.EventKey("page", "visible"));
        eventKeys.add(new DialogController.EventKey("page", "page.visible"));
        eventKeys.add(new DialogController.EventKey("page", "invisible"));
        eventKeys.add(new DialogController.EventKey("page", "page.invisible"));
        eventKeys.add(new DialogController.EventKey("page", "finish"));
        eventKeys.add(new DialogController.EventKey("page", "page.finish"));
        eventKeys.add(new DialogController.EventKey("dialog", "change"));
        eventKeys.add(new DialogController.EventKey("dialog", "show"));
        eventKeys.add(new DialogController.EventKey("dialog", "dismiss"));
        eventKeys.add(new DialogController.EventKey("host", "lifecycle_change"));
        eventKeys.add(new DialogController.EventKey("host", "pause"));
        eventKeys.add(new DialogController.EventKey("host", "resume"));
        eventKeys.add(new DialogController.EventKey("host", "stop"));
        eventKeys.add(new DialogController.EventKey("host", "start"));
        eventKeys.add(new DialogController.EventKey("host", "restart"));
        eventKeys.add(new DialogController.EventKey("host", "back"));
        eventKeys.add(new DialogController.EventKey("host", "attached_to_window"));
        eventKeys.add(new DialogController.EventKey("host", "window_focus"));
        eventKeys.add(new DialogController.EventKey("ad", "render_change"));
        eventKeys.add(new DialogController.EventKey("jsb", "play_control"));
        DialogController.Registration registration = dialogs.register(eventKeys, new DialogController.EventListener() {
                    @Override
                    public void onEvent(JsMessage event) {
                        // Events from the dialog controller go through forwardMessage.
                        forwardMessage(AdPageController.this, event);
                    }
                });
        actionQueue.add(registration);
    }

    private String getActiveAdType() {
        AdMaterial ad = findAd(this.activeAd.getCurrentId());
        return ad == null ? null : ad.getType();
    }

    /**
     * Debug text for one material including its cache and render state.
     */
    private String describeMaterialInfo(AdMaterial ad) {
        if (ad == null) {
            return "null";
        }
        CountdownState state = CountdownState.of(ad);
        String adId = ad.getId();
        CachedItem page = adId == null ? null : activePages.get(adId);
        return "{id=" + adId
                + ",type=" + ad.getType()
                + ",materialIndex=" + getMaterialIndex(ad)
                + ",duration=" + state.getDuration()
                + ",countInGlobal=" + state.isCountInGlobal()
                + ",active=" + (adId != null && adId.equals(this.activeAd.getCurrentId()))
                + ",isEndcardPage=" + isEndcardPage(ad)
                + ",cached=" + (page != null)
                + ",cachedType=" + (page == null ? null : page.getType())
                + ",state=" + statusName(getRenderStatus(ad))
                + ",internalAllowed=" + (isEndcardPage(ad) && page == null)
                + "}";
    }

    /**
     * Messages from endcard pages re-enter dispatchEvent; loaded-page counting is delegated to the
     * shared load limiter.
     */
    private EndcardHandler createEndcardHandler() {
        return new EndcardHandler(
                this.adListener,
                this.sessionFactory,
                new EndcardListener() {
                    @Override
                    public void onMessage(JsMessage event) {
                        dispatchEvent(event);
                    }
                },
                this.eventHandler,
                this.activeAd,
                new EndcardHandler.CountSource() {
                    @Override
                    public int getLoadedCount() {
                        return getLoadLimiter(AdPageController.this).getLoadedCount();
                    }

                    @Override
                    public void markLoaded(String avId, boolean cache) {
                        getLoadLimiter(AdPageController.this).markLoaded(avId, cache);
                    }
                },
                this.eventLogger);
    }

    private String describeAllMaterials() {
        List<AdMaterial> ads = getTargets();
        if (ads == null || ads.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < ads.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(i).append(":").append(describeMaterialInfo(ads.get(i)));
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Picks the model's sort key or the slot setting via ValueUtils, with -1 as default; -1 also
     * when there is no model or settings.
     */
    private int resolveSortValue(AdMaterial material) {
        AdModel model = material == null ? null : material.getModel();
        if (model == null || AppContextHolder.getSettings() == null) {
            return -1;
        }
        int value = ValueUtils.pickInt(model.getSortKey(),
                AppContextHolder.getSettings().getSortValue(model.getSlotId()), -1);
        material.getId();
        return value;
    }

    /**
     * Returns the first later target with a non-empty id, skipping null entries; for targets a,
     * null, "", b after a the result is b. An unknown current id gives null.
     */
    private String findNextAdId(String currentAvId) {
        List<AdMaterial> list = getTargets();
        if (currentAvId == null || currentAvId.length() == 0) {
            return null;
        } else if (list.isEmpty()) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            AdMaterial current = list.get(i);
            if (current != null && currentAvId.equals(current.getId())) {
                int j = i + 1;
                while (j < list.size()) {
                    AdMaterial next = list.get(j);
                    if (next != null && next.getId() != null) {
                        if (next.getId().length() > 0) {
                            return next.getId();
                        }
                    }
                    ++j;
                }
                return null;
            }
        }
        return null;
    }

    private void releaseTarget() {
        // With a playable renderer present, release it; otherwise only the active target is queried.
        PlayableRenderer renderer = getPlayableRenderer();
        if (renderer != null) {
            activeAd.getCurrentId();
            activeAd.getCurrentType();
            renderer.release();
            return;
        }

        activeAd.getCurrentId();
    }

    /**
     * Reads materialBinding.index from the raw JSON; -1 when either is missing.
     */
    private int getMaterialIndex(AdMaterial ad) {
        JSONObject meta = ad == null ? null : ad.getRaw();
        if (meta == null) {
            return -1;
        }
        JSONObject binding = meta.optJSONObject("materialBinding");
        if (binding != null && binding.has("index")) {
            return binding.optInt("index", -1);
        }
        return -1;
    }

    /**
     * Needs a material and model for the current page; null otherwise.
     */
    private ShowCallbacks.ShowRequest buildShowRequest() {
        AdMaterial ad = findAd(this.activeAd.getCurrentId());
        if (ad == null || ad.getModel() == null) {
            return null;
        }
        return new ShowCallbacks.ShowRequest(ad.getId(), ad.getType(), ad.getModel(), buildPageKey(ad), resolveMaterialType(ad));
    }

    /**
     * After a finish nothing is held. An event for the current page whose material allows
     * reporting is kept as the awaited render and released at once when the ad has already ended.
     */
    private void handleAwaitedEvent(JsMessage event) {
        AdMaterial ad = findAd(event == null ? null : event.getPageId());
        if (finishHandled) {
            if (event != null) event.getPageId();
            if (ad != null) ad.getType();
            return;
        }
        boolean allowed = isCurrentPageOf(event) &&
                isInteractiveAd(ad, getMaterialIndex(ad));
        if (allowed) {
            awaitingRender = true;
            pendingEvent = event;
            event.getPageId();
            if (ad != null) ad.getType();
            if (adEnded) {
                dispatchDeferred("legacy_show_callback_after_gate");
            }
            return;
        }
        if (event != null) event.getPageId();
        activeAd.getCurrentId();
        if (ad != null) ad.getType();
    }

    /**
     * Sends the tracker only after the backup close fired and while its page is still current.
     */
    private void reportForceButtonTracker(String action) {
        if (!backupClosable || !TextUtils.equals(backupPageId, activeAd.getCurrentId())) {
            return;
        }
        AdMaterial ad = findAd(backupPageId);
        AdModel model = ad == null ? null : ad.getModel();
        if (model != null) {
            TrackerReporter.report("force_button_tracker", action, model);
        }
    }

    /**
     * Returns the first target after fromAdId with a valid index different from fromAdId's. For
     * indexes 0, 0, 1 starting at the first page it returns the third page's id.
     */
    private String findNextAdByIndex(String fromAdId) {
        if (materialList == null) {
            return null;
        }
        AdMaterial fromAd = findAd(fromAdId);
        int fromIndex = getMaterialIndex(fromAd);
        List<AdMaterial> list = getTargets();
        boolean passed = false;
        for (int i = 0; i < list.size(); i++) {
            AdMaterial candidate = list.get(i);
            if (fromAdId != null && fromAdId.equals(candidate.getId())) {
                passed = true;
                continue;
            }
            int candidateIndex = getMaterialIndex(candidate);
            if (passed && candidateIndex >= 0 && candidateIndex != fromIndex) {
                return candidate.getId();
            }
        }
        return null;
    }

    /**
     * Gives a one-based show order, or null when the page has no valid index.
     */
    private JSONObject buildShowOrderJson(JsMessage event) {
        int materialIndex = getMaterialIndex(findAd(event == null ? null : event.getPageId()));
        if (materialIndex < 0) {
            return null;
        }
        JSONObject countdown = new JSONObject();
        try {
            countdown.put("ad_show_order", materialIndex + 1);
            return countdown;
        } catch (Throwable e) {
            ExceptionReporter.report(
                    e,
                    "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=",
                    "a+8qkC69Z8aHT8U=",
                    "WfskmQeYcMmBR95eoBiuI2vvKr8Qs2fjgV7W",
                    2594,
                    "02e77708258f8f5d27f1399cd0e41d1b"
            );
        }
        return null;
    }

    /**
     * Ends the ad and marks the controller destroyed before clearing pending events and resuming
     * loading, so later visibility and deferral checks see the destroyed state.
     */
    private void failTopbarGate() {
        adEnded = true;
        destroyed = true;
        clearPendingEvents();
        resumeLoading("topbar_gate_failed");
    }

    private boolean isAdType(AdMaterial material) {
        return "ad".equals(material == null ? null : material.getType());
    }

    private String idWithType(AdMaterial material) {
        if (material == null) {
            return "null";
        }
        return material.getId() + "(" + material.getType() + ")";
    }

    /**
     * No next page on an aggregate endcard does nothing; elsewhere a "next_page_unavailable"
     * notification is handled instead.
     */
    private void goToNextPage() {
        String nextAvId = findNextAdId(this.activeAd.getCurrentId());
        if (nextAvId == null) {
            String activeType = getActiveAdType();
            if ("agg_endcard".equals(activeType)) {
                return;
            }
            handleEvent((MaterialSource) null, buildNotifyChange("next_page_unavailable"));
            return;
        }
        switchToPage(nextAvId, "topbar_next_page_default");
    }

    /**
     * Prefers currentMs over durationMs when both are positive, then percent, then per-mille, each
     * clamped to 0..1. For 3000 of 12000 ms the ratio is 0.25; percent 50 gives 0.5.
     */
    private float readProgressRatio(Map<String, Object> data) {
        if (data == null) {
            return 0f;
        }
        long totalMs = MapUtils.getLong(data, "durationMs", 0L);
        long currentMs = MapUtils.getLong(data, "currentMs", 0L);
        if (totalMs > 0L && currentMs > 0L) {
            return clampRatio(1.0f * currentMs / totalMs);
        }
        if (MapUtils.has(data, "percent")) {
            return clampRatio(MapUtils.getInt(data, "percent", 0) / 100f);
        }
        if (MapUtils.has(data, "progressPermille")) {
            return clampRatio(MapUtils.getInt(data, "progressPermille", 0) / 1000f);
        }
        return 0f;
    }

    public static String getPageReason(AdPageController ins) {
        return ins.pageReason;
    }

    /**
     * A later item with the same id replaces an earlier one; assignIndices keeps the first
     * instead.
     */
    private Map<String, AdMaterial> indexById(List<AdMaterial> list) {
        Map<String, AdMaterial> map = new HashMap<>();
        if (list == null) {
            return map;
        }
        for (int i = 0; i < list.size(); i++) {
            AdMaterial item = list.get(i);
            if (item == null || item.getId() == null) {
                continue;
            }
            if (item.getId().length() > 0) {
                map.put(item.getId(), item);
            }
        }
        return map;
    }

    // This section routes page events, dialog and playback callbacks, endcard pages and the auto-next timer.

    // 分发页面上报的事件
    private void handlePageEvent2(JsMessage message) {
        // Branches on the "name" param; most handlers read a nested "payload" map through
        // unwrapPayload and fall back to the params themselves.
        Map<String, Object> params = message == null ? null : message.getParams();
        String evtName = MapUtils.getString(params, "name", null);
        if ("landing_page_request_endcard_backup".equals(evtName)) {
            Map<String, Object> requestParams = unwrapPayload(params);
            handleLandingRenderFail(message, requestParams);
        } else if ("request_skip_next".equals(evtName) && isLandingPageEvent(message)) {
            if (!isCurrentPageOf(message)) {
                reportPageError(message, "inactive_landingpage_request_skip_next");
                return;
            }
            Map<String, Object> data = unwrapPayload(params);
            dialogManager.onLandingSkipNext(message.getPageId(), data);
            dialogManager.setState("dialog", false);
            message.getPageId();
            showNextAd();
        } else if ("skip_next_ad".equals(evtName) || "playable_popup_skip_next".equals(evtName)) {
            Map<String, Object> navParams = unwrapPayload(params);
            onSkipNextClicked(message, evtName, navParams);
        } else if ("request_skip_next".equals(evtName)) {
            bindDialog();
            config.updateVisibility(VisibilitySource.DIALOG, false);
            dialogManager.setState("dialog", false);
            message.getPageId();
            showNextAd();
        } else if ("request_auto_next".equals(evtName)) {
            bindDialog();
            message.getPageId();
            doAutoNext(message);
        } else if ("playable_loading_complete".equals(evtName)) {
            Map<String, Object> data = unwrapPayload(params);
            dialogManager.onPlayableLoadingComplete(message.getPageId(), data);

        } else if ("playable_loading_hidden".equals(evtName)) {
            Map<String, Object> data = unwrapPayload(params);
            dialogManager.onPlayableLoadingHidden(message.getPageId(), data);
        } else if ("playable_interaction".equals(evtName)) {
            // The overlay is re-attached before the interaction reaches the hint manager.
            refreshOverlay();
            Map<String, Object> data = unwrapPayload(params);
            dialogManager.onPlayableInteraction(message.getPageId(), data);
        } else if ("loading_hidden".equals(evtName)) {
            if (!isCurrentPageOf(message)) {
                reportPageError(message, "inactive_landingpage_loading_hidden");
                return;
            }
            Map<String, Object> data = unwrapPayload(params);
            dialogManager.onLandingLoadingHidden(message.getPageId(), data);
        } else if ("landingpage_interaction".equals(evtName)) {
            if (!isCurrentPageOf(message)) {
                reportPageError(message, "inactive_landingpage_interaction");
                return;
            }
            Map<String, Object> data = unwrapPayload(params);
            dialogManager.onLandingInteraction(message.getPageId(), data);
        } else if ("landingpage_popup_show_fail".equals(evtName)) {
            if (!isCurrentPageOf(message)) {
                reportPageError(message, "inactive_landingpage_popup_show_fail");
                return;
            }
            Map<String, Object> data = unwrapPayload(params);
            dialogManager.onPopupShowFail(message.getPageId(), data);
        } else if ("stay_current".equals(evtName)) {
            // Landing pages and other pages keep separate stay-current handling; only non-landing
            // pages re-attach the overlay.
            boolean isLanding = isLandingPageEvent(message);
            if (isLanding) {
                Map<String, Object> data = unwrapPayload(params);
                dialogManager.onLandingStayCurrent(message.getPageId(), data);
            } else {
                Map<String, Object> data = unwrapPayload(params);
                dialogManager.onStayCurrent(message.getPageId(), data);
                refreshOverlay();
            }
        } else if ("drop_late_event".equals(evtName)) {
            Map<String, Object> data = unwrapPayload(params);
            reportPageError(message, getReason(data, "playable_countdown_drop_late"));
        } else if ("show_wait_tips".equals(evtName)) {
            Map<String, Object> data = unwrapPayload(params);
            showWaitTips(message, data);
        } else if ("show_next_ad_tips".equals(evtName)) {
            Map<String, Object> data = unwrapPayload(params);
            if (isLandingPageEvent(message)) {
                handleLandingPageNext(message, data);
            } else {
                handleNextAdTips(message, data);
            }
        } else if ("playable_popup_show_fail".equals(evtName)) {
            Map<String, Object> data = unwrapPayload(params);
            dialogManager.onPlayablePopupShowFail(message.getPageId(), data);
        } else if ("show_next_ad".equals(evtName)) {
            onNextAd(true);
        } else if ("hide_next_ad".equals(evtName)) {
            onNextAd(false);
        } else if ("dialog_show".equals(evtName)) {
            Map<String, Object> data = unwrapPayload(params);

            // 点踩的弹窗
            if (isDislikeSource(data)) {
                toggleDialog(message, true, data);
                return;
            }
            // Non-landing pages and idle dialogs update the dialog hint; only ordinary dialogs
            // also mark the dialog visibility source.
            if (!isLandingPageEvent(message) || isUserIdleDialog(data)) {
                dialogManager.setState("dialog", true);
                if (isLandingPageEvent(message)) {
                    message.getPageId();
                    dialogManager.onLandingDialogVisibilityChanged(message.getPageId(), true, data);
                } else if (isUserIdleDialog(data)) {
                    message.getPageId();
                    dialogManager.onDialogVisibilityChanged(message.getPageId(), true, data);
                } else {
                    config.updateVisibility(VisibilitySource.DIALOG, true);
                    dialogManager.onDialogVisibilityChanged(message.getPageId(), true, data);
                }
            } else {
                // A landing page dialog only counts as failed when no cached page is ready
                CachedItem page = this.cachedItem;
                if (page == null || !page.isReady()) {
                    dialogManager.onPopupShowFail(message.getPageId(), data);
                }
            }
        } else if ("dialog_dismiss".equals(evtName)) {
            Map<String, Object> data = unwrapPayload(params);
            if (isDislikeSource(data)) {
                toggleDialog(message, false, data);
                return;
            }
            dialogManager.setState("dialog", false);
            if (isLandingPageEvent(message)) {
                message.getPageId();
                dialogManager.onLandingDialogVisibilityChanged(message.getPageId(), false, data);
            } else if (isUserIdleDialog(data)) {
                message.getPageId();
                dialogManager.onDialogVisibilityChanged(message.getPageId(), false, data);
            } else {
                config.updateVisibility(VisibilitySource.DIALOG, false);
                dialogManager.onDialogVisibilityChanged(message.getPageId(), false, data);
            }
        } else if ("video_progress".equals(evtName)) {
            Map<String, Object> params1 = unwrapPayload(params);
            this.clickTracker.onAdPriorityChanged(message.getPageId(), readProgressPermille(params1));
            this.reportPlaybackProgress(message, params1);

        } else if ("player_state_changed".equals(evtName)) {
            Map<String, Object> data = unwrapPayload(params);
            int state = MapUtils.getInt(data, "state", -1);
            // Player state 2 sets the video player hint, 1 clears it; other values are ignored.
            if (state == 2) {
                dialogManager.setState("video_player", true);
            } else if (state == 1) {
                dialogManager.setState("video_player", false);
            }
        } else if ("video_click".equals(evtName)) {
            AdMaterial info = this.findAd(message != null ? message.getPageId() : null);
            boolean endcardScene = isEndcardPage(info);
            // Clicks on endcard pages produce no ad_click report.
            if (endcardScene) {
                if (message != null) {
                    message.getPageId();
                }
                info.getType();
                return;
            }

            if (message != null) {
                message.getPageId();
            }
            if (info != null) {
                info.getType();
            }
            buildPageKey(info);
            Objects.toString(unwrapPayload(params));
            reportPageEvent("ad_click", message);
        } else if ("legacy_click_callback".equals(evtName)) {
            AdMaterial info = this.findAd(message != null ? message.getPageId() : null);
            if (message != null) {
                message.getPageId();
            }
            if (info != null) {
                info.getType();
            }

            buildPageKey(info);
            Objects.toString(unwrapPayload(params));

            PageEvent2 event = new PageEvent2();
            event.setName("ad_click");

            // 添加点击信息
            event.setExtra(this.buildEventJson(message));
            dispatchScriptEvent(event);
        } else if ("legacy_show_callback".equals(evtName)) {
            reportLegacyShow(message);
        } else if ("endcard_overlay_render_finish".equals(evtName)) {
            resetPendingState();
            this.dialogController.setOverlayState(false, true);
            if (message != null) {
                message.getPageId();
            }
        } else if ("render_finish".equals(evtName)) {
            // The page is recorded as rendered before gating, so a later first-visible dispatch
            // can finish it.
            if (message != null && message.getPageId() != null) {
                this.loadedIds.add(message.getPageId());
            }

            if (deferFirstRender(message)) {
                onRenderFinish(message);
            }
        } else if ("landingpage_page_started".equals(evtName)) {
            handleRenderEvent(message, "page_started");
        } else if ("render_error".equals(evtName)) {
            // Render errors are handled only when the page event is allowed.
            if (isPageEventAllowed(message)) {
                handleRenderEvent(message, "render_error");
            } else if (message != null) {
                message.getPageId();
            }
        } else if ("close".equals(evtName)) {
            onPageClose((CloseInfo) null, message);
        } else if ("playable_show".equals(evtName)) {
            handleRenderEvent(message, "playable_show");
        }
    }

    private boolean isDynamicRender(AdMaterial material) {
        AdMeta meta;
        if (material == null) {
            meta = null;
        } else {
            meta = material.getMeta();
        }
        return meta != null && meta.isDynamicRender();
    }

    /**
     * False while no first page id is known.
     */
    private boolean isFirstPage(String pageId) {
        String firstPageId = this.firstPageId;
        return firstPageId != null && firstPageId.equals(pageId);
    }

    /**
     * Dispatches close once per session.
     */
    private void startClosing() {
        if (closing) {
            return;
        }
        closing = true;
        dispatchClose();
    }

    /**
     * Marks the message shown, notifies the callback when one is set, then sends the event under
     * the show policy.
     */
    private void reportShow(JsMessage message) {
        PageEvent2 event = new PageEvent2();
        event.setName("ad_show");
        event.setExtra(buildEventJson(message));
        markShown(message);
        EventCallback callback = eventCallback;
        if (callback != null) {
            callback.onEvent(event);
        }
        sendEvent(event, "show_policy");
    }

    private void recordTimelineEvent(String name) {
        PageTimeline timeline = this.timeline;
        if (timeline != null) {
            timeline.recordEvent(name, System.currentTimeMillis());
        }
    }

    private boolean isReusable(AdMaterial material) {
        return canReuse(material);
    }

    public static HintManager getDialogManager(AdPageController controller) {
        return controller.dialogManager;
    }

    private void recordPageShow(AdMaterial material) {
        PageTimeline timeline = this.timeline;
        if (timeline != null && material != null) {
            timeline.recordShow(material, buildPageInfo(material.getId()), System.currentTimeMillis());
        }
    }

    /**
     * Completes a show only when one is pending and not yet reported.
     */
    private void flushPendingShow(String reason) {
        if (showPending && !showReported) {
            JsMessage pending = this.pendingShowMessage;
            if (pending == null) {
                activeAd.getCurrentPageId();
            } else {
                pending.getPageId();
            }
            completeShow(reason);
        }
    }

    /**
     * Requires a non-null page id equal to the active page id.
     */
    private boolean isCurrentPageOf(JsMessage message) {
        return message != null && message.getPageId() != null && message.getPageId().equals(activeAd.getCurrentPageId());
    }

    /**
     * Uses the reward countdown when the meta asks for it; -1 without meta.
     */
    private int getCountdownSeconds() {
        MaterialList list = materialList;
        AdMeta meta;
        if (list == null) {
            meta = null;
        } else {
            meta = list.getMeta();
        }
        if (meta == null) {
            return -1;
        }
        if (meta.useRewardCountdown()) {
            return meta.getRewardCountdown();
        }
        return meta.getCountdown();
    }

    private String describeCurrentPage() {
        return describePage(activeAd.getCurrentPageId());
    }

    /**
     * Explains why no page was prepared ahead: no target, already cached, not a legacy endcard
     * target, or unknown.
     */
    private String describeCacheMiss(AdMaterial material) {
        if (material == null) {
            return "target_null";
        }
        if (material.getId() != null && activePages.containsKey(material.getId())) {
            return "already_cached";
        }
        if (!isLegacyEndcardTarget(material)) {
            return "not_legacy_endcard_scene_semantic_target";
        }
        return "unknown";
    }

    private void applySlotSetting() {
        MaterialList list = materialList;
        AdMeta meta;
        if (list == null) {
            meta = null;
        } else {
            meta = list.getMeta();
        }
        // A failure to read the settings is reported and leaves the feature flag unchanged.
        if (meta != null && SdkSettings.get() != null) {
            try {
                int slotId = meta.getSlotId();
                int adType = meta.getAdType();
                // ad types 7 and 8 read a separate switch
                boolean enabled = adType != 7 && adType != 8 ? SdkSettings.get().isEnabled(String.valueOf(slotId))
                        : SdkSettings.get().isRewardEnabled(String.valueOf(slotId));
                activeAd.setFeatureEnabled(enabled);
                return;
            } catch (Throwable e) {
                ExceptionReporter.report(e,
                        "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=", "a+8qkC69Z8aHT8U=",
                        "UuAkgS6pfcKEbMVSgSKlPE/nI5IQ", 586, "075fae2d6896ddf1a703fb82b76955d7");
                e.getMessage();
                return;
            }
        }
    }

    /**
     * Only a cached endcard with an overlay waiting shows it, after the topbar overlay state is
     * set.
     */
    private void showPendingOverlay(String pageId) {
        CachedItem page = this.cachedItem;
        if (page instanceof EndcardPage) {
            EndcardPage endcardPage = (EndcardPage) page;
            if (endcardPage.isOverlayPending()) {
                dialogController.setOverlayState(true, false);
                endcardPage.showOverlay();
                return;
            }
        }
    }

    // Returns false when the first non-ad page render has to wait; the message may be kept for later
    private boolean shouldHandleRender(JsMessage message) {
        if (isCurrentPageOf(message) && isFirstPage(message.getPageId()) && !"ad".equals(firstPageType)) {
            AdMaterial material = findAd(message.getPageId());
            boolean handled = requestPageEvent("first_non_ad_page_visible", message.getPageId(), material == null ? null : material.getType());
            // The message is kept only when deferral is possible, that is prerendering ready and
            // not shown, dismissed, closing or destroyed.
            if (!handled && canDeferRender()) {
                this.deferredRenderMessage = message;
            }
            return handled;
        }
        return true;
    }

    /**
     * Ad pages count unless their meta is landing-only; plain endcards count, aggregate endcards
     * do not.
     */
    private boolean isEndcardOrAd(AdMaterial material) {
        if (material == null) {
            return false;
        }
        String type = material.getType();
        if ("ad".equals(type)) {
            return !MetaUtils.isLandingOnly(material.getMeta());
        }
        return "endcard".equals(type);
    }

    /**
     * Never returns null; missing lists give an empty list.
     */
    private List<AdMaterial> getMaterials() {
        MaterialList list = materialList;
        if (list == null) {
            return Collections.EMPTY_LIST;
        }
        List<AdMaterial> materials = list.getMaterials();
        return materials == null ? Collections.EMPTY_LIST : materials;
    }

    /**
     * A delay already used up runs the task at once on the calling thread. Otherwise it is
     * re-posted with what is left: a 5000 ms timeout paused after 3200 ms resumes with 1800 ms.
     * Nothing happens unless a paused task for a page exists.
     */
    private void resumeAutoNext() {
        Runnable task = pendingRunnable;
        if (task != null && countdownPaused && overlayPageId != null) {
            if (autoNextDelay <= 0L) {
                pendingRunnable = null;
                task.run();
                return;
            }
            countdownPaused = false;
            startTime = SystemClock.elapsedRealtime();
            Handler handler = this.handler;
            if (handler != null) {
                handler.postDelayed(pendingRunnable, autoNextDelay);
            }
        }
    }

    /**
     * Only the current page can auto-advance, and only when a next page exists; both failures are
     * reported as page errors.
     */
    private void doAutoNext(JsMessage message) {
        if (message != null && isCurrentPageOf(message)) {
            String nextPageId = findNextPageId(message.getPageId());
            if (nextPageId == null) {
                message.getPageId();
                reportPageError(message, "playable_auto_next_no_next_page");
                return;
            }
            message.getPageId();
            onPageGoto(nextPageId, "playable_auto_next");
            return;
        }
        reportPageError(message, "inactive_playable_auto_next");
    }

    /**
     * Only the current page triggers endcard activation, and only when it is an endcard.
     */
    private void checkEndcardActive(String pageId) {
        if (pageId != null && pageId.equals(activeAd.getCurrentPageId())) {
            AdMaterial material = findAd(pageId);
            if (material != null) {
                material.getType();
            }
            if (isEndcardPage(material)) {
                onEndcardActive(pageId);
            }
        }
    }

    private boolean isPlayable(AdMaterial material) {
        String type;
        if (material == null) {
            type = null;
        } else {
            type = material.getType();
        }
        return "playable".equals(type) || "pure_playable".equals(type);
    }

    /**
     * Invalid materials are reported. Available materials are reused when possible, prepared as
     * landing pages, or, unless skipped, given a legacy endcard built once per id. An aggregate
     * endcard already loaded or loading is left alone; a failed one is handled before the legacy
     * check.
     */
    private void preparePage(AdMaterial material) {
        if (material != null && material.getId() != null) {
            trackPrepare(material);
            if (material.isAvailable()) {
                describeMaterialState(material);
                activeAd.getCurrentPageId();
                clearPendingHost();
                if (isReusable(material)) {
                    reuseCachedPage(material);
                    describeMaterialState(material);
                    return;
                }
                if (isLandingPage(material)) {
                    recordPageShow(material);
                    PagePrepareCallback callback = this.prepareCallback;
                    if (callback != null) {
                        callback.onPagePrepared(material);
                    }
                    prepareLandingPage(material);
                    describeMaterialState(material);
                    return;
                }
                if (!shouldSkip(material)) {
                    CachedItem cached = activePages.get(material.getId());
                    if ("agg_endcard".equals(material.getType()) && cached instanceof EndcardPage) {
                        EndcardPage endcardPage = (EndcardPage) cached;
                        if (endcardPage.isLoaded()) {
                            describeMaterialState(material);
                            activeAd.getCurrentPageId();
                            return;
                        }
                        if (endcardPage.isLoading()) {
                            describeMaterialState(material);
                            activeAd.getCurrentPageId();
                            return;
                        }
                        if (endcardPage.isLoadFailed()) {
                            describeMaterialState(material);
                            activeAd.getCurrentPageId();
                            handleCurrentEndcardLoadFail(material.getId());
                        }
                    }
                    // Legacy endcards are created and cached once per material id
                    if (isLegacyEndcardTarget(material) && !activePages.containsKey(material.getId())) {
                        recordPageShow(material);
                        describeMaterialState(material);
                        activeAd.getCurrentPageId();
                        // The page is prepared with the host context and bound to the shared
                        // active-ad state before it is cached.
                        CachedItem page = endcardFactory.create(material, getHostContext());
                        page.prepare(getHostContext(), null);
                        if (page instanceof EndcardPage) {
                            ((EndcardPage) page).bindActiveAd(activeAd);
                        } else if (page instanceof EndcardPageSimple) {
                            ((EndcardPageSimple) page).bindActiveAd(activeAd);
                        } else if (page instanceof EndcardPageWeb) {
                            ((EndcardPageWeb) page).bindActiveAd(activeAd);
                        }
                        activePages.put(material.getId(), page);
                        PagePrepareCallback callback = this.prepareCallback;
                        if (callback != null) {
                            callback.onPagePrepared(material);
                        }
                        describeMaterialState(material);
                        activePages.size();
                        return;
                    }
                    recordPageShow(material);
                    PagePrepareCallback callback = this.prepareCallback;
                    if (callback != null) {
                        callback.onPagePrepared(material);
                    }
                    describeCacheMiss(material);
                    describeMaterialState(material);
                    return;
                }
            }
            return;
        }
        reportInvalidMaterial(material);
        activeAd.getCurrentPageId();
        clearPendingHost();
    }

    /**
     * Does nothing without a timeline.
     */
    private void reportTimeline(String key) {
        PageTimeline timeline = this.timeline;
        if (timeline == null) {
            return;
        }
        applyTimeline(timeline.snapshot(key));
    }

    /**
     * Deferral needs prerendering enabled and prepared but not shown or dismissed, while the
     * controller is neither destroyed nor closing.
     */
    private boolean canDeferRender() {
        if (!destroyed && !closing) {
            PrerenderState state = this.prerenderState;
            if (state != null && state.isEnabled() && this.prerenderState.isPrepared() && !this.prerenderState.isShowing() && !this.prerenderState.isDismissed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches only "page" messages for the cached endcard while it is active and no drain runs:
     * finish events, or notify_change events whose name is a render, loading, backup or close
     * notice. dispatchEvent buffers these in pendingEvents.
     */
    private boolean isEndcardDismissEvent(JsMessage event) {
        if (dispatching || !endcardActive || event == null || cachedItem == null || !"page".equals(event.getSource())) {
            return false;
        }
        if (event.getPageId() == null || !event.getPageId().equals(cachedItem.getId())) {
            return false;
        }
        final String action = event.getAction();
        if ("page.finish".equals(action) || "finish".equals(action)) return true;
        if ("page.notify_change".equals(action)
                || "notify_change".equals(action)
                || "page.notify_change".equals(action)) {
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

    /**
     * Negative values become 0, and the result is capped at the ad duration when one is set: 45
     * with 30 gives 30, and a negative duration means no cap.
     */
    private int clampCountdown(int value) {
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

    /**
     * Compares ids with the first target.
     */
    private boolean isFirstPage(AdMaterial material) {
        final List<AdMaterial> allTargets = getTargets();
        return material != null && !allTargets.isEmpty() && allTargets.get(0) != null
                && material.getId() != null
                && material.getId().equals(allTargets.get(0).getId());
    }

    /**
     * Debug text with visibility name, id, actual and measured size, and layout params.
     */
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

    /**
     * Only skip and close clicks on a cached endcard can be consumed, and only when the endcard
     * prerenders for them. A consumed skip also skips the playing content, and an aggregate
     * endcard then gets a 5000 ms backup close. The overlay timeout restarts in both cases.
     */
    private boolean consumeTopbarClick(JsMessage event) {
        if (event == null || cachedItem == null || !"topbar".equals(event.getSource()) || !"click".equals(event.getAction()) || !(cachedItem instanceof EndcardPage)) {
            return false;
        }
        String part = MapUtils.getString(event.getParams(), "value", null);
        if (!"skip".equals(part) && !"close".equals(part)) return false;
        EndcardPage page = (EndcardPage) cachedItem;
        boolean handled = page.tryPreRender(part);
        if (handled) {
            if ("skip".equals(part)) {
                switchPage2("endcard_overlay_skip");
            }
            dialogController.update(false, false);
            startOverlayTimeout(cachedItem.getId());
            if ("skip".equals(part) && "agg_endcard".equals(cachedItem.getType())) {
                showBackupClose(cachedItem.getId(), true, 5000L);
            }
            cachedItem.getId();
        }
        return handled;
    }

    /** Stops the pending runnable and keeps the remaining delay so it can be resumed later. */
    private void pauseCountdown() {
        if (pendingRunnable != null && !countdownPaused) {
            // Example: 5000 ms remaining, paused 1200 ms after posting, leaves 3800 ms.
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            autoNextDelay = Math.max(0L, autoNextDelay - elapsed);
            countdownPaused = true;
            if (handler != null) handler.removeCallbacks(pendingRunnable);
        }
    }

    /**
     * Without a default aggregate endcard the event, or a fallback when it is null, goes to the
     * default action handling.
     */
    private void showAggregateEndcard(JsMessage event) {
        String endcardUrl = findEndcardUrl();
        if (endcardUrl == null) {
            dispatchActionEvent((ActionEvent) null, event == null ? createFallbackEvent("missing_default_aggregate_endcard") : event);
        } else {
            logEvent("enter_aggregate_endcard", dialogManager.getSnapshot());
            openPage(endcardUrl, "topbar_skip_default");
        }
    }

    /**
     * Only the cached endcard for that page id runs its fallback handler.
     */
    private void refreshPlayable(String pageId) {
        if (cachedItem instanceof EndcardPageBase && pageId != null && pageId.equals(cachedItem.getId())) {
            AdHandle fallback = ((EndcardPageBase) cachedItem).getAdHandle();
            if (fallback instanceof FallbackHandler) {
                ((FallbackHandler) fallback).handleFallback();
            }
        }
    }

    private boolean canAdvancePage(AdMaterial material) {
        return isEndcardPage(material) || isPlayableType(material) || isLandingPage(material);
    }

    /**
     * Re-attaches the topbar overlay to the shared active state.
     */
    private void refreshOverlay() {
        dialogController.attach(activeAd);
    }

    /**
     * Render finish is reported before the gate decides about the show; the active page is marked
     * and an aggregate endcard may start its backup close.
     */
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

    /**
     * Ids to remove are collected first so the map is not changed while being iterated. Aggregate
     * endcards survive unless the kept page is one; keeping an ad leaves a cached aggregate
     * endcard and removes other pages.
     */
    private void releaseOtherPages(AdMaterial keep) {
        if (keep == null || activePages.isEmpty()) return;
        String keepId = keep.getId();
        boolean keepAggEndcard = "agg_endcard".equals(keep.getType());
        List<String> removeIds = new ArrayList<>();
        for (Map.Entry<String, CachedItem> entry : activePages.entrySet()) {
            String cacheKey = entry.getKey();
            if (keepId != null && keepId.equals(cacheKey)) continue;
            CachedItem cached = entry.getValue();
            if (!keepAggEndcard && cached != null && "agg_endcard".equals(cached.getType())) continue;
            removeIds.add(cacheKey);
        }
        for (int i = 0; i < removeIds.size(); i++) {
            String cacheKey = removeIds.get(i);
            describeMaterial(keep);
            adActionHandler.removeAd(cacheKey);
        }
    }

    /**
     * An ad page skips its video, a playable page reports the skip, and any other page is
     * finished; without a renderer nothing is skipped.
     */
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
            finishAdPage(material, reason);
            describeMaterial(material);
        }
    }

    /**
     * Debug text of the raw pause settings from payload and countdown options.
     */
    private String describePageState(AdMaterial material) {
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

    /**
     * The next cached page wins. Otherwise the aggregate endcard is shown, unless it is already
     * the current type.
     */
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

    /**
     * Only endcards can be closed here; the reason comes from the "value" param, defaulting to
     * "runtime_close".
     */
    private void closeEndcard(JsMessage event) {
        if (cachedItem instanceof EndcardPage) {
            Map<String, Object> params = event == null ? null : event.getParams();
            String reason = params == null ? "runtime_close" : MapUtils.getString(params, "value", "runtime_close");
            cachedItem.getId();
            describeEvent(event);
            ((EndcardPage) cachedItem).closeEndcard(reason);
        } else {
            if (cachedItem != null) cachedItem.getId();
            describeEvent(event);
        }
    }

    /**
     * Synthesizes a page.finish message so a local timer ending follows the same path as a
     * page-reported finish.
     */
    private void reportLocalTimerFinish(String pageId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("reason", "endcard_local_timer_finish");
        dispatchEvent(JsMessage.create("page", "page.finish", pageId, params));
    }

    /**
     * Only a playable first page with a playable model qualifies.
     */
    private boolean isPlayableReady(AdMaterial material) {
        return isPlayableType(material) && isFirstPage(material) && ModelUtils.isPlayableModel(material.getModel());
    }

    /**
     * Explains why a show report waits; type mismatches are reported separately from pages that
     * are only waiting.
     */
    private String getPageWaitReason(AdMaterial material, int position) {
        if (material == null) return "page_missing";
        if (position < 0) return "material_index_invalid";
        AdModel model = material.getModel();
        String type = material.getType();
        if ("playable".equals(type) || "pure_playable".equals(type)) {
            return ModelUtils.isPlayableMaterial(model)
                    ? "playable_wait_show_playable"
                    : "playable_material_type_mismatch";
        }
        if ("landingpage".equals(type)) {
            return DisplayTypeResolver.resolveDisplayType(model) != AdDisplayConfig.DisplayType.UNKNOWN
                    ? "landingpage_wait_page_started"
                    : "landingpage_material_type_mismatch";
        }
        if ("ad".equals(type)) {
            return "ad_wait_render_finish";
        }
        return "not_show_report_page";
    }

    /**
     * Null means an endcard may pause; otherwise the first blocking reason in check order is
     * returned.
     */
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
        return null;
    }

    /**
     * A configured value wins; otherwise the Android string resource is read from the host
     * context. The default is used when there is no context or the lookup throws.
     */
    private String resolveTopbarCopy(String configuredValue, String androidResource, String fallback) {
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

    /**
     * Uses the nested "payload" map when present, else the params themselves.
     */
    private Map<String, Object> unwrapPayload(Map<String, Object> params) {
        Map<String, Object> payload = MapUtils.getMap(params, "payload");
        return payload == null ? params : payload;
    }

    /**
     * Ready hosts drop the event, and while auto next is allowed the first event waits. Otherwise
     * the report state is built; invalid states stop here, and pending ones skip only the render
     * report. The ad show and topbar update follow.
     */
    private void handleRenderEvent(JsMessage event, String renderStage) {
        if (isReady()) {
            if (event != null) event.getPageId();
            return;
        }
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
        if (!state.isValid()) return;
        if (!state.pending) sendLoadError(matched, state);
        config.hasNoVisibleSources();
        config.isStarted();
        reportAdShow(event);
        updateTopBar(matched, cacheKeyMaker.toKey(state.name));
    }

    /**
     * Back runs the default action only when the material declares no dialog or navigation action;
     * other host events update the host lifecycle visibility when a state can be read.
     */
    private void handleBackOrLifecycle(JsMessage event, List<MaterialEntry> actions) {
        if ("back".equals(event.getAction())) {
            if (!hasOverlayAction(actions)) {
                dispatchActionEvent((ActionEvent) null, event);
            }
        } else {
            Boolean visible = resolveVisibleState(event, false);
            if (visible != null) config.updateVisibility(VisibilitySource.HOST_LIFECYCLE, visible.booleanValue());
        }
    }

    /**
     * Toggles: a shown hint is dismissed and tips turned off, otherwise tips are turned on.
     * Inactive pages are reported.
     */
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

    /**
     * Needs a live page for the current page with a render target; otherwise nothing changes.
     */
    private void applyPauseState(JsMessage event, boolean visible) {
        if (cachedItem == null || !isCurrentPageOf(event)) {
            if (event != null) event.getPageId();
            activeAd.getId();
        } else {
            RenderTarget target = cachedItem.getRenderTarget();
            if (target == null) {
                cachedItem.getId();
                cachedItem.getType();
            } else {
                target.setVisible(visible);
            }
        }
    }

    /**
     * Prepares the event before handing it to the dislike host.
     */
    private void dispatchScriptEvent(PageEvent2 event) {
        if (event == null) return;
        event.prepare();
        Objects.toString(event.getName());
        if (adListener != null) {
            adListener.setRenderListener(event);
        }
    }

    /**
     * Runs only for the cached aggregate endcard of the same id. While its render is pending
     * without a ready delegate no backup close starts; otherwise one starts with the computed
     * delay.
     */
    private void handleAggregateEndcardFinish(AdMaterial material) {
        if (!"agg_endcard".equals(material == null ? null : material.getType())
                || !(cachedItem instanceof EndcardPage)
                || !TextUtils.equals(material.getId(), cachedItem.getId())) return;
        EndcardPage currentCache = (EndcardPage) cachedItem;
        if (currentCache.isRenderPending() && !currentCache.isDelegateReady()) {
            material.getId();
        } else {
            material.getId();
            currentCache.isDelegateReady();
            showBackupClose(material.getId(), false, computeDelay(material));
        }
    }

    /**
     * Invalid indexes leave the active state untouched.
     */
    private void handleActivePageUpdate(AdMaterial material, String operation) {
        int index = getMaterialIndex(material);
        if (!MaterialIndex.isValidDelay(index)) return;
        activeAd.setState(index);
        describeMaterial(material);
        activeAd.clear();
    }

    /**
     * The map is copied and cleared before releasing, so callbacks fired during release see no
     * cached pages. A null reason falls back to DESTROY.
     */
    private void destroyPages(DestroyReason reason) {
        if (!activePages.isEmpty()) {
            List<CachedItem> record = new ArrayList<>(activePages.values());
            activePages.clear();
            for (int i = 0; i < record.size(); i++) {
                CachedItem cachedPage = record.get(i);
                if (cachedPage != null) {
                    cachedPage.setDestroyReason(reason == null ? DestroyReason.DESTROY : reason);
                    cachedPage.release();
                }
            }
        }
    }

    /**
     * A repeated target only resyncs and keeps the earlier reason; a new target records the reason
     * and updates the topbar.
     */
    private boolean switchToPage(String targetId, String operation) {
        // The switch is refused when the target is not a known page or when the active ad is
        // locked.
        if (targetId == null || findAd(targetId) == null || activeAd.isLocked()) {
            activeAd.getId();
            activeAd.isLocked();
            return false;
        }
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

    /**
     * Unlike findGotoPageId, only gotos naming a known page count.
     */
    private boolean containsPageGoto(List<MaterialEntry> actions) {
        if (actions == null) return false;
        for (int i = 0; i < actions.size(); i++) {
            MaterialEntry action = actions.get(i);
            if (action == null) continue;
            List<ActionEvent> events = action.getActions();
            for (int j = 0; j < events.size(); j++) {
                ActionEvent event = events.get(j);
                if (event == null || !"page.goto".equals(event.getName()) || event.getParams() == null) continue;
                if (findAd(event.getParams().optString("id", null)) != null) return true;
            }
        }
        return false;
    }

    /**
     * Debug list of timing and contribution per page from fromId onwards.
     */
    private String describeCountdowns(String fromId) {
        if (materialList == null || fromId == null) return "[]";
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

    /**
     * Does nothing when no backup timer exists.
     */
    private void startTimer() {
        if (countdownTimer != null) countdownTimer.start();
    }

    // Binds the ad model at the material's index when the material has none yet.
    private void attachAdModel(AdMaterial ad) {
        // Takes the model at the material's position in the multi-ad list; an out-of-range index
        // or no multi-ad info refreshes the material instead.
        if (ad != null && ad.getAdModel() == null) {
            MaterialList list = materialList;
            AdModel adModel;
            if (list == null) {
                adModel = null;
            } else {
                adModel = list.getAdModel();
            }
            int index = adIndexOf(ad);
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

    /**
     * Records the entry with the current hint state when a tracker is set.
     */
    private void trackPageEnter(String pageId) {
        PageTracker tracker = this.eventLogger;
        if (tracker != null) {
            tracker.onPageEnter(pageId, dialogManager.getHintState());
        }
    }

    /**
     * Destroyed controllers always block; otherwise only a showing topbar lifecycle does.
     */
    private boolean isInteractionBlocked() {
        if (!destroyed) {
            TopbarLifecycle lifecycle = this.lifecycleListener;
            if (lifecycle == null || !lifecycle.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Playables never allow it, native landing pages neither; every other type does.
     */
    private boolean allowsDefaultHandling(PageEvent event) {
        AdModel noModel = null;
        AdMaterial material = findAd(event == null ? null : event.getPageId());
        String type;
        if (material == null) {
            type = null;
        } else {
            type = material.getType();
        }
        if (!"playable".equals(type) && !"pure_playable".equals(type)) {
            return !"landingpage".equals(type)
                    || !LandingPageRules.isNativeLandingPage(material != null ? material.getAdModel() : noModel);
        }
        return false;
    }

    // 1-based position of the page among the distinct ad indexes in display order.
    private int displayIndexOf(String pageId) {
        // Example: ad indexes 0, 0, 1, 2 across the targets with a target index of 1 give 2.
        // Non-endcard and non-ad pages and invalid indexes give 0.
        if (materialList != null && pageId != null) {
            AdMaterial ad = findAd(pageId);
            if (!isEndcardOrAd(ad)) {
                return 0;
            }
            int targetIndex = adIndexOf(ad);
            if (targetIndex < 0) {
                return 0;
            }
            ArrayList arrayList = new ArrayList<>();
            List<AdMaterial> targets = getTargets();
            int i = 0;
            for (int j = 0; j < targets.size(); j++) {
                AdMaterial ad2 = targets.get(j);
                if (adIndexOf(ad2) >= 0) {
                    i++;
                    int index = adIndexOf(ad2);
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

    /**
     * Forgets the awaited render without completing it.
     */
    private void clearPendingRender() {
        this.pendingEvent = null;
        this.awaitingRender = false;
    }

    /**
     * Only render_change events update the render tracker.
     */
    private void handleRenderChange(PageEvent event) {
        if (event != null && "render_change".equals(event.getName())) {
            renderTracker.onRenderChange(event.getPageId(), extractRenderState(event.getParams()));
        }
    }

    /**
     * True for landing pages whose model reports landing style 1.
     */
    private boolean isLandingStyleOne(AdMaterial ad) {
        return "landingpage".equals(ad == null ? null : ad.getType())
                && DisplayTypeResolver.getLandingStyle(ad.getAdModel()) == 1;
    }

    /**
     * Removes any posted timeout and clears all of its state, so neither pauseCountdown nor
     * resumeAutoNext can bring it back.
     */
    private void cancelCountdown() {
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

    /**
     * The removed page gets the DESTROY state before release; the removal listener is told even
     * when no page was cached.
     */
    private void destroyPage(String pageId) {
        PageInstance removed = this.activePages.remove(pageId);
        if (removed != null) {
            removed.dispatchState(EntryState.DESTROY);
            removed.release();
        }
        PageRemovalListener listener = this.pageRemovalListener;
        if (listener != null) {
            listener.onPageRemoved(pageId);
        }
    }

    // True for a ready notification coming from a loaded page that is not the current one.
    private boolean isBackgroundPageReady(PageEvent event) {
        // Requires a "page" message for a cached page that is not the current one; only
        // page-started, render-finish and loading-hidden notices qualify.
        String pageId;
        String name;
        if (event == null || this.activeAd == null || !"page".equals(event.getSource())
                || (pageId = event.getPageId()) == null || pageId.equals(this.activeAd.getCurrentPageId())
                || !this.activePages.containsKey(pageId)) {
            return false;
        }
        String eventName = event.getName();
        if (!"page.notify_change".equals(eventName) && !"notify_change".equals(eventName) && !"page.notify_change".equals(eventName)) {
            return false;
        }
        Map<String, Object> params = event.getParams();
        if (params != null) {
            name = MapUtils.getString(params, "name", null);
        } else {
            name = null;
        }
        if ("landingpage_page_started".equals(name) || "render_finish".equals(name) || "loading_hidden".equals(name)) {
            return true;
        }
        return false;
    }

    private boolean isEndcardDirectLanding(AdMaterial ad) {
        return "landingpage".equals(ad == null ? null : ad.getType())
                && DisplayTypeResolver.getDisplayType(ad == null ? null : ad.getAdModel()) == AdDisplayConfig.DisplayType.ENDCARD_DIRECT;
    }

    /**
     * Returns the first aggregate endcard id in display order.
     */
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

    /**
     * Stay time pauses before the host pause event is dispatched.
     */
    public void onPause() {
        this.stayTimeTracker.pause();
        dispatchEvent(PageEvent.create("host", "pause", activeAd.getCurrentPageId(), null));
    }

    @Override
    public void onDialogDismiss(ActionEvent actionEvent, PageEvent event) {
        if (!interruptFlow("action_dismiss")) {
            this.dialogManager.setHintVisible("dialog", false);
            this.config.setOverlayVisible(OverlayType.DIALOG, false);
        }
    }

    public String getCurrentPageId() {
        return this.activeAd.getCurrentPageId();
    }

    /**
     * Always reports the back press as consumed; handling happens through the dispatched host
     * event.
     */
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

    /**
     * Normalizes the action, resolves a mute value only for sound, traces skip and close, and
     * sends a topbar click event with the raw name, params and view. A null normalized action is
     * dropped after normalization.
     */
    @Override
    public void onTopbarAction(View view, String str, ClickParams clickParams, Map<String, Object> map) {
        String action = normalizeAction(str);
        Boolean bool;
        if ("sound".equals(action)) {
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

    /**
     * Endcard finish and render notices are buffered while the endcard is active; everything else
     * goes to the event center, and a drop there is reported.
     */
    public void dispatchEvent(PageEvent event) {
        if (event != null) {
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

    /**
     * Only the first logger is kept; later calls are ignored.
     */
    public void setEventLogger(PageTracker eventLogger) {
        if (this.eventLogger == null) {
            this.eventLogger = eventLogger;
        }
    }

    @Override
    public void onPageClose(ActionEvent actionEvent, PageEvent event) {
        describeEvent(event);
        this.activeAd.setClosed(true);
        this.errorReporter.bind(this.activeAd);
        interruptFlow("close_flow");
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
    public void onPageGoto(String str, String str2) {
        activeAd.getCurrentPageId();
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
                transitionLocked = true;
                try {
                    AdMaterial target = findAd(str);
                    if (target == null) {
                        activeAd.getCurrentPageId();
                        describeOrder(getTargets());
                        reportPageError((PageEvent) null, "goto_target_outside_display_order");
                        return;
                    }
                    onBeforeGoto(activeAd.getCurrentPageId(), target);
                    interruptFlow("goto_".concat(str));
                    resetTimer();
                    endAdSession(activeAd.getCurrentPageId());
                    activeAd.setPreviousPageId(activeAd.getCurrentPageId());
                    activeAd.setCurrentPageId(str);
                    dialogManager.reset("goto_".concat(str));
                    resetHints();
                    setCurrentPage(str);
                    preloadNext(str);
                    prepareTopbar(findAd(str));
                    errorReporter.bind(activeAd);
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
    public void onNextAd(boolean visible) {
        if (!visible) {
            this.errorReporter.setPageVisible(this.activeAd.getCurrentPageId(), false);
        }
        this.errorReporter.setVisible(this.activeAd, visible);
    }

    /**
     * False once the list is closed or for unknown pages.
     */
    public boolean canGoto(String pageId) {
        MaterialList list = this.materialList;
        return list != null && !list.isClosed() && findAd(pageId) != null;
    }

    public String resolvePageId(String pageId) {
        HintManager.PageIdOverride override = this.pageIdOverride;
        return (override == null || override.getPageId() == null) ? pageId : this.pageIdOverride.getPageId();
    }

    public void onResume() {
        this.stayTimeTracker.resume();
        dispatchEvent(PageEvent.create("host", "resume", this.activeAd.getCurrentPageId(), null));
    }

    @Override
    public void onDialogShow(ActionEvent actionEvent, PageEvent event) {
        InterceptManager.Request request = buildInterceptRequest();
        if (this.interceptManager.intercept(request)) {
            return;
        }
        describeEvent(event);
    }

    /**
     * With endSession the session ends and pages are released first. Timers, interceptors and
     * subscriptions go next, then pending renders, visibility and topbar. Pages and listeners get
     * DESTROY, and the active page id is cleared before the hint manager and the remaining helpers
     * are released.
     */
    public void destroy(boolean endSession) {
        this.activeAd.getCurrentPageId();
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
        if (hasPendingRender()) {
            clearPendingRender();
        } else {
            flushPendingRender("destroy");
        }
        clearRenderState();
        this.config.stop();
        resetTopbar();
        EntryState state = EntryState.DESTROY;
        dispatchStateToPages(state);
        dispatchStateToListeners(state);
        this.activeAd.setCurrentPageId(null);
        this.dialogManager.release();
        TopbarLifecycle lifecycle = this.lifecycleListener;
        if (lifecycle != null) {
            lifecycle.setCallback((BridgeCallback) null);
        }
        resetPageFlags();
        this.errorReporter.release();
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
        return center == null ? Collections.emptyList() : center.getReceivers(event);
    }

    public void onRestart() {
        dispatchEvent(PageEvent.create("host", "restart", this.activeAd.getCurrentPageId(), null));
    }

    @Override
    public void onReportSend(ActionEvent actionEvent, PageEvent event) {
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

    /**
     * Sets the active page and clears ended and destroyed flags before building the first page.
     * With a page id override the page is shown and the timer started before page state is
     * dispatched; without one it is shown after.
     */
    public void start(String startPageId) {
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
        this.errorReporter.bind(this.activeAd);
        if (this.materialList != null) {
            refreshMaterial(findAd);
            boolean hasOverride = this.pageIdOverride != null;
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
            refreshMaterial(findAd);
        }
        this.config.start();
    }

    /**
     * Focus changes go out as a host event that carries the same value as both focus and
     * visibility.
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        this.focusEstablished = true;
        this.hasWindowFocus = hasWindowFocus;
        updateFocus(hasWindowFocus);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("hasFocus", hasWindowFocus);
        hashMap.put("visible", hasWindowFocus);
        dispatchEvent(PageEvent.create("host", "window_focus", this.activeAd.getCurrentPageId(), hashMap));
    }

    /**
     * The unchecked cast lets a checked throwable escape without a throws clause; the return type
     * only lets callers write "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Forwards each projection to the topbar and to the controller, each in its own try, so a
     * failure in one is reported and logged without stopping the other.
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
     * Immutable report state; the preloaded flag is set only through createPreloaded.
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
