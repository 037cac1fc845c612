/*
 * Shows an ad landing page or end card in an EndcardWebView placed inside a container from
 * LayoutFactory, and reports the outcome to an AdEventListener. bind() resets per-ad state, and
 * load() creates the web view once, shows the loading layer, arms a timeout and starts loading.
 * The page-finish, error and timeout paths share the pageLoaded and pageErrorOccurred flags, so
 * only the first outcome of an attempt is reported. Requests are served from a preload loader when
 * it has them, and the hits are counted for stats. Touches and JS bridge clicks become click and
 * interaction callbacks, and destroy() tears everything down in dependency order.
 */
package com.bytedance.sdk.openadsdk.landingpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.preload.falconx.loader.ILoader;
import com.bykv.vk.openvk.preload.geckox.model.WebResourceResponseModel;
import com.bytedance.sdk.component.utils.SdkUtils;
import com.bytedance.sdk.component.webview.EndcardWebView;
import com.bytedance.sdk.component.webview.WebViewSettings;
import com.bytedance.sdk.openadsdk.common.AdLogger;
import com.bytedance.sdk.openadsdk.core.LandingPageManager;
import com.bytedance.sdk.openadsdk.core.TargetListener;
import com.bytedance.sdk.openadsdk.core.bridge.handler.WebViewEventHandler;
import com.bytedance.sdk.openadsdk.core.bridge.handler.WebViewJsHandler;
import com.bytedance.sdk.openadsdk.core.bridge.util.BridgeParams;
import com.bytedance.sdk.openadsdk.core.click.AdClickListener;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.FallbackInfo;
import com.bytedance.sdk.openadsdk.core.widget.LandingClickCallback;
import com.bytedance.sdk.openadsdk.core.widget.web.EndcardWebChromeClient;
import com.bytedance.sdk.openadsdk.core.widget.web.EndcardWebViewClient;
import com.bytedance.sdk.openadsdk.event.ActionSender;
import com.bytedance.sdk.openadsdk.event.EventTracker;
import com.bytedance.sdk.openadsdk.interaction.click.ClickParamsHelper;
import com.bytedance.sdk.openadsdk.monitor.InteractionMonitor;
import com.bytedance.sdk.openadsdk.preload.PreloadManager;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;
import com.bytedance.sdk.openadsdk.utils.AdTagUtils;
import com.bytedance.sdk.openadsdk.utils.RewardPageController;
import com.bytedance.sdk.openadsdk.utils.WebUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Controller behind the PopupView contract: one instance keeps one web view and its container
 * across rebinds until destroy(), and all of its state is plain fields touched from view and
 * WebView callbacks.
 */
public final class LandingPageController implements PopupView {

    private final Context context;
    /**
     * Builds the root, content, loading and error layouts that make up pageHolder.
     */
    private final LayoutFactory holderFactory = new LayoutFactory();
    /**
     * Receives each load failure after callback.onLoadFail; it is cleared on destroy.
     */
    private final FailureReporter failureReporter = new FailureReporter();
    /**
     * Follows a touch sequence across events to decide when a tap has finished; it is reset on
     * every bind with the session URL and also consulted by JS bridge landing clicks.
     */
    private final TouchGestureTracker clickTracker = new TouchGestureTracker();

    private AdDisplayConfig adSession;
    private AdEventListener callback;
    private LandingPageManager pageManager;
    private ActionSender jsBridge;
    private EndcardWebViewClient webViewClient;
    /**
     * Built lazily by ensurePageHolder and nulled only in destroy(), so it survives rebinds.
     */
    private LayoutFactory.ContainerViews pageHolder;
    private EndcardWebView landingWebView;
    private AdLogger progressView;
    private InteractionMonitor touchTracker;
    private AdClickListener clickListener;

    /**
     * Set by destroy() and cleared at the end of bind(); load() and the timeout do nothing while
     * it is set.
     */
    private boolean destroyed;
    /**
     * Makes load() run at most once per bind, and gates reportCacheStats so that stats are sent
     * only for sessions that actually tried to load.
     */
    private boolean loadStarted;
    /**
     * Set together with pageErrorOccurred by an error or timeout; the page callbacks treat either
     * flag as meaning the attempt is over.
     */
    private boolean pageLoaded;
    /**
     * Set by the first finish, error or timeout of an attempt; after that, the page callbacks and
     * the timeout return early and progress may reach 100.
     */
    private boolean pageErrorOccurred;
    /**
     * Lets reportOnce send a non-forced interaction only once per bind; forced touch_up reports
     * bypass it but still set it.
     */
    private boolean resultReported;
    private boolean layoutListenerAdded;

    private long startTime;
    /**
     * The pending timeout runnable, posted on the web view; it is kept so it can be removed with
     * removeCallbacks.
     */
    private Runnable timeoutTask;
    /**
     * Preload channel from the ad model, despite the name; when it is empty, interception and
     * cache stats are skipped.
     */
    private String landingUrl;
    private ILoader preloadLoader;
    /**
     * Resources the loader reported for the channel at init; with failedInterceptCount it gives
     * the loaded count in reportCacheHit.
     */
    private int cachedResourceCount;
    private int failedInterceptCount;
    private int interceptCount;
    private int cacheHitCount;
    /**
     * 2 when the channel had cached resources at init, otherwise 0; it is passed to the JS bridge
     * and to the load-start event.
     */
    private int cacheStatus;

    public LandingPageController(Context context) {
        this.context = context;
    }

    @Override
    public void bind(AdDisplayConfig config, AdEventListener callback) {
        // A timeout armed for the previous session is removed first, while landingWebView still
        // exists to remove it from.
        cancelTimeoutTask();
        this.adSession = config;
        this.callback = callback;
        loadStarted = false;
        pageErrorOccurred = false;
        pageLoaded = false;
        resultReported = false;
        // A null config resets the tracker with a null URL instead of failing.
        clickTracker.reset(config == null ? null : config.getUrl());
        startTime = 0L;
        // The previous loader is handed back before resetState nulls the field.
        PreloadManager.getInstance().releaseLoader(preloadLoader);
        resetState();
        // createWebView runs only once, so a kept web view gets its preload set up here.
        if (landingWebView != null) {
            // The channel of the new ad replaces the one cleared by resetState, so the counters
            // start at zero for this session.
            initPreload(config == null ? null : config.getExtra());
            if (jsBridge != null) {
                // The bridge was built with the old cache status, so it is refreshed to match the
                // new preload result.
                jsBridge.setCacheStatus(cacheStatus);
            }
        }
        ensurePageHolder();
        // Cleared last, so a bind after destroy() makes the controller usable again.
        destroyed = false;
    }

    @Override
    public View getView() {
        ensurePageHolder();
        // Before bind the holder cannot be built, because ensurePageHolder needs adSession, so the
        // bare web view, possibly null, is returned instead.
        return pageHolder == null ? landingWebView : pageHolder.getRoot();
    }

    @Override
    public void show() {
        // The web view stays INVISIBLE from creation until show() makes it visible.
        if (landingWebView != null) {
            landingWebView.setVisibility(View.VISIBLE);
        }
        if (pageHolder != null && pageHolder.getRoot() != null) {
            pageHolder.getRoot().setVisibility(View.VISIBLE);
        }
        // Visibility is set before resume so the page restarts while already on screen.
        resume();
    }

    @Override
    public void hide() {
        if (landingWebView != null) {
            // INVISIBLE rather than GONE keeps the layout size, so hiding does not trigger a
            // relayout of the page.
            landingWebView.setVisibility(View.INVISIBLE);
        }
        if (pageHolder != null && pageHolder.getRoot() != null) {
            pageHolder.getRoot().setVisibility(View.INVISIBLE);
        }
        pause();
    }

    @Override
    public void pause() {
        if (landingWebView != null) {
            // Pauses the page, marks the manager inactive (and the end card inactive when in end
            // card mode), then tells the bridge, mirroring resume().
            landingWebView.onPause();
        }
        if (pageManager != null) {
            pageManager.setActive(false);
            if (adSession != null && adSession.isEndcardMode()) {
                pageManager.setEndcardActive(false);
            }
        }
        if (jsBridge != null) {
            jsBridge.onPause();
        }
    }

    /**
     * Counterpart of pause(), and also called by show().
     */
    public void resume() {
        if (landingWebView != null) {
            landingWebView.onResume();
            if (landingWebView.getWebView() != null) {
                // WebView.resumeTimers acts process-wide on all WebViews, so timers paused
                // elsewhere resume here too.
                landingWebView.getWebView().resumeTimers();
            }
        }
        if (pageManager != null) {
            pageManager.setActive(true);
            if (adSession != null && adSession.isEndcardMode()) {
                // The end card flag is toggled only in end card mode, the same way pause() clears
                // it.
                pageManager.setEndcardActive(true);
            }
        }
        if (jsBridge != null) {
            jsBridge.onResume();
            if (adSession != null) {
                adSession.getUrl();
            }
            Objects.toString(adSession == null ? null : adSession.getDisplayType());
        }
    }

    @Override
    public void load() {
        // A second call after a load has started, or any call after destroy, is ignored; bind()
        // clears loadStarted to allow a new attempt.
        if (destroyed || loadStarted) {
            return;
        }
        // Set before the checks, so a failed attempt is not retried by calling load() again.
        loadStarted = true;

        // The material id is what gets loaded below; when it is null or empty the attempt fails
        // with code 1003 before any web view is created.
        if (TextUtils.isEmpty(adSession == null ? null : adSession.getMaterialId())) {
            reportFailure(1003, "landing page url is empty", null);
            return;
        }

        // Creates the web view only on the first load; later binds reuse it.
        createWebView();
        if (landingWebView == null) {
            // Reached when there is no context or session to build a web view, reported as code
            // 1002.
            reportFailure(1002, "landing page webview is unavailable", null);
            return;
        }

        showLandingView();
        // Clears outcome flags that a previous attempt on the reused web view may have left set.
        pageLoaded = false;
        pageErrorOccurred = false;
        // Start time is taken before the timeout is armed, so the timeout duration and the load
        // duration measure from the same point.
        startTime = SystemClock.elapsedRealtime();
        startTimeout();
        reportLoadStart();
        // Loading begins only after the loading layer, timeout and start event are in place, so a
        // fast finish still finds them ready.
        RewardPageController.loadUrl(landingWebView, adSession.getMaterialId());
    }

    @Override
    public void destroy() {
        // Set first, so a timeout that fires during teardown returns at once.
        destroyed = true;
        cancelTimeoutTask();
        // Must run before resetState below, which zeroes the hit and intercept counters this
        // reads.
        reportCacheStats();

        if (progressView != null) {
            progressView.hide();
            progressView = null;
        }

        if (jsBridge != null) {
            if (landingWebView != null) {
                // The bridge is told about the web view before the web view itself is destroyed
                // below.
                jsBridge.onWebViewDestroy(landingWebView);
            }
            jsBridge.release(true);
        }
        if (touchTracker != null) {
            touchTracker.release();
            touchTracker = null;
        }

        if (pageManager != null) {
            pageManager.destroy();
            pageManager = null;
        }

        if (landingWebView != null) {
            landingWebView.destroy();
            landingWebView = null;
        }

        pageHolder = null;
        failureReporter.clear();
        // The loader is returned before resetState drops the only reference to it.
        PreloadManager.getInstance().releaseLoader(preloadLoader);
        resetState();

        jsBridge = null;
        webViewClient = null;
        clickListener = null;
        callback = null;
        adSession = null;
    }

    @Override
    public void updateUrl(String url) {
        if (jsBridge != null) {
            jsBridge.onUrlChanged(TextUtils.isEmpty(url)
                    ? (landingWebView == null ? null : landingWebView.getUrl())
                    : url);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isValid) {
        if (jsBridge != null) {
            // One flag drives both the bridge's visible and foreground state.
            jsBridge.setVisible(isValid);
            jsBridge.setForeground(isValid);
            if (adSession != null) {
                adSession.getUrl();
            }
        }
    }

    @Override
    public void onShown() {
        if (jsBridge != null) {
            jsBridge.onShown();
        }
    }

    private void createWebView() {
        // Runs once per instance: an existing web view, or a missing context or session, leaves
        // the current state as it is.
        if (landingWebView != null || context == null || adSession == null) {
            return;
        }

        ensurePageHolder();
        // The web view type follows the session: ENDCARD in end card mode, otherwise
        // LANDING_PAGE_DIRECT.
        landingWebView = new EndcardWebView(context, true, getWebViewType(adSession));
        landingWebView.init();
        // Starts invisible; show() makes it visible.
        landingWebView.setVisibility(View.INVISIBLE);
        landingWebView.setLandingPage(true);
        landingWebView.setTag(getAdTag(adSession));

        AdModel extra = adSession.getExtra();
        if (extra != null) {
            landingWebView.setMaterialMeta(extra.getMaterialMeta());
        }

        // Preload must be set up before setupWebView, because the bridge created there copies
        // cacheStatus.
        initPreload(extra);
        configureWebView(landingWebView);
        // setupJsBridge must come before setupWebView, which returns early without a pageManager
        // and would then leave no WebViewClient, bridge or touch tracker.
        setupJsBridge(landingWebView);
        setupWebView(landingWebView);
        setupDownloadListener(landingWebView);
        setupTouch(landingWebView);
        // Attached last, after every listener and client is installed.
        attachWebView(landingWebView);
    }

    private void ensurePageHolder() {
        // Built lazily and only once a session is bound; bind(), getView() and createWebView() all
        // call this, and the first call that can build it wins.
        if (pageHolder != null || context == null || adSession == null) {
            return;
        }

        pageHolder = holderFactory.createLayout(context, adSession);
        if (pageHolder != null) {
            // Fills the fresh loading and error layouts, then adds the layout listener to the
            // root.
            showLoadingView(pageHolder.getLoadingLayout());
            showErrorView(pageHolder.getErrorLayout());
            setupLayoutListener();
        }
    }

    private void setupLayoutListener() {
        // Guards against adding a second listener to the same root; the listener reads pageHolder
        // and landingWebView when it runs, so it sees whatever is current.
        if (layoutListenerAdded || pageHolder == null || pageHolder.getRoot() == null) {
            return;
        }
        layoutListenerAdded = true;
        pageHolder.getRoot().addOnLayoutChangeListener((view, left, top, right, bottom,
                oldLeft, oldTop, oldRight, oldBottom) -> {
            if (adSession != null) {
                adSession.getUrl();
            }
            Objects.toString(adSession == null ? null : adSession.getDisplayType());
            describeView(view);
            describeView(pageHolder == null ? null : pageHolder.getContent());
            describeView(pageHolder == null ? null : pageHolder.getLoadingLayout());
            describeView(pageHolder == null ? null : pageHolder.getErrorLayout());
            describeView(landingWebView);
            describeParent(view.getParent());
        });
    }

    private void configureWebView(EndcardWebView endcardWebView) {
        if (endcardWebView == null || endcardWebView.getWebView() == null || context == null) {
            return;
        }

        endcardWebView.setUserAgentString(
                WebUtils.buildUserAgent(endcardWebView.getWebView(), 8405));
        // In lite mode the cache, database, mixed content, layer and zoom settings are all left at
        // their defaults.
        if (!SdkUtils.isLiteMode()) {
            WebViewSettings.with(context)
                    .setCacheEnabled(false)
                    .setDatabaseEnabled(false)
                    .applyTo(endcardWebView.getWebView());
            endcardWebView.setMixedContentMode(0);
            if (Build.VERSION.SDK_INT >= 24) {
                // On API 24 and above the web view is rendered in a software layer.
                endcardWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            endcardWebView.setDisplayZoomControls(false);
        }
    }

    private void setupDownloadListener(EndcardWebView endcardWebView) {
        if (endcardWebView == null) {
            return;
        }
        // Any download started by the page is reported once as an interaction, through the same
        // once-per-bind guard as other page events.
        endcardWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                reportPageEvent("download_start"));
    }

    private void setupScrollListener(EndcardWebView endcardWebView) {
        // View.setOnScrollChangeListener exists only from API 23 (M), so older devices get no
        // scroll events on the bridge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || endcardWebView == null
                || endcardWebView.getWebView() == null) {
            return;
        }
        endcardWebView.getWebView().setOnScrollChangeListener(
                (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    if (jsBridge != null) {
                        // Reads jsBridge when each scroll happens, so it follows whatever bridge
                        // is current at that moment.
                        jsBridge.onScroll(scrollY);
                    }
                });
    }

    private void initPreload(AdModel model) {
        // A null model leaves the values set by resetState in place: no channel, no loader,
        // cacheStatus 0.
        if (model == null) {
            return;
        }
        long initStart = SystemClock.elapsedRealtime();
        // When the channel is empty, no loader is created and interception stays off for the
        // session.
        landingUrl = model.getPreloadChannel();
        if (TextUtils.isEmpty(landingUrl)) {
            return;
        }
        preloadLoader = PreloadManager.getInstance().createLoader();
        cachedResourceCount = PreloadManager.getInstance()
                .getResourceCount(preloadLoader, landingUrl);
        // Example: 3 cached resources give cacheStatus 2; 0 resources give 0.
        cacheStatus = cachedResourceCount > 0 ? 2 : 0;
        // Time spent creating the loader and counting resources, reported with the init event.
        long durationMs = SystemClock.elapsedRealtime() - initStart;
        EventTracker.PreloadStats.reportInit(durationMs, model, getAdTag(adSession), preloadLoader, landingUrl);
    }

    private void setupTouch(EndcardWebView endcardWebView) {
        if (endcardWebView == null) {
            return;
        }

        AdModel model = adSession == null ? null : adSession.getExtra();
        // Listeners go on the inner WebView when there is one, so they receive the page's touches;
        // otherwise they go on the wrapper.
        View webView = endcardWebView.getWebView() == null
                ? endcardWebView
                : endcardWebView.getWebView();

        if (model != null) {
            clickListener = new AdClickListener(
                    context,
                    model,
                    getAdTag(adSession),
                    AdTagUtils.getScene(getAdTag(adSession)),
                    true);
            clickListener.setClickParams(buildClickParams(adSession));
            // The click listener measures against the whole container when it exists, falling back
            // to the touched view.
            clickListener.setRootView(pageHolder == null ? webView : pageHolder.getRoot());
            // Lets handleTouch trigger this listener through performClick once a tap is
            // recognised.
            webView.setOnClickListener(clickListener);
        }

        // Movement within this slop still counts as a tap; without a context the slop is 0, so any
        // movement can break a tap.
        int touchSlop = context == null
                ? 0
                : ViewConfiguration.get(context).getScaledTouchSlop();
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (clickListener != null && event != null) {
                    clickListener.onTouch(v, event);
                }
                if (jsBridge != null && event != null) {
                    jsBridge.onTouchEvent(event);
                }
                if (touchTracker != null && event != null) {
                    touchTracker.recordTouch();
                }
                // Each ACTION_UP in direct creative or end card mode is reported as touch_up with
                // force set, so it bypasses the once-per-bind guard.
                if (isInteractiveEvent(adSession, event)) {
                    reportOnce("touch_up", true);
                }
                // The tracker sees every event with its raw screen position and wall-clock time,
                // and returns true only on the event that completes a tap.
                boolean clickFinished = event != null && clickTracker.trackTouch(
                        adSession == null ? null : adSession.getUrl(),
                        event.getActionMasked(),
                        event.getRawX(),
                        event.getRawY(),
                        System.currentTimeMillis(),
                        touchSlop);
                if (clickFinished) {
                    handleTouch(v, event);
                }
                // Returning false leaves the event for the WebView, so the page still scrolls and
                // receives its own clicks.
                return false;
            }
        };

        if (endcardWebView.getWebView() != null) {
            endcardWebView.getWebView().setOnTouchListener(onTouchListener);
        } else {
            endcardWebView.setOnTouchListener(onTouchListener);
        }
    }

    private void setupWebView(EndcardWebView endcardWebView) {
        AdModel model = adSession == null ? null : adSession.getExtra();
        // All of these are needed; if any is missing, no bridge, client or touch tracker is
        // created and the web view keeps its default clients.
        if (endcardWebView == null || endcardWebView.getWebView() == null || model == null
                || pageManager == null || context == null) {
            return;
        }

        jsBridge = new ActionSender(model, endcardWebView.getWebView())
                .setLandingPage(true);
        jsBridge.setAdTag(getAdTag(adSession));
        jsBridge.setCacheStatus(cacheStatus);

        // The client fields are shared with the controller, so callbacks from a reused web view
        // act on the currently bound session.
        webViewClient = new EndcardWebViewClient(context, pageManager, model.getAdId(), jsBridge, true) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only the first finish of an attempt counts; a finish after an error, a timeout
                // or an earlier finish is ignored.
                if (pageLoaded || pageErrorOccurred) {
                    return;
                }
                cancelTimeoutTask();
                // Marking the attempt as over makes later finishes, starts, errors and the timeout
                // return early, and lets progress show 100.
                pageErrorOccurred = true;
                hideLoadingView();
                reportLoadFinished();
                // Cache stats are sent after the duration event and before the success callback,
                // the same order the error and timeout paths use.
                reportCacheHit();
                reportSuccess(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Starts after the attempt has ended, such as navigations inside the page, do not
                // reset the timer or notify the callback again.
                if (pageErrorOccurred || pageLoaded) {
                    if (adSession != null) {
                        adSession.getUrl();
                    }
                    return;
                }
                pageLoaded = false;
                pageErrorOccurred = false;
                // Re-bases the duration on the real page start rather than the time load() was
                // called.
                startTime = SystemClock.elapsedRealtime();
                if (callback != null) {
                    callback.onPageStarted(adSession, buildResultParams("page_started", 0, null, url));
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older callback gives no main-frame flag, so the failing URL is compared
                // with the web view's current URL instead.
                boolean mainFrame = isSameUrl(view, failingUrl, false);
                // On M and later, errors for other URLs are dropped here, because the
                // request-based overload below also runs and handles main-frame errors.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mainFrame) {
                    return;
                }
                handleReceivedError(view, errorCode, description, failingUrl, mainFrame);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                String failingUrl = request == null || request.getUrl() == null
                        ? null : request.getUrl().toString();
                boolean mainFrame = isSameUrl(view, failingUrl, request != null && request.isForMainFrame());
                // Only main-frame failures on M and later count, where the request can say whether
                // it is for the main frame.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && request != null
                        && mainFrame
                        && error != null) {
                    handleReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), failingUrl, true);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                String failingUrl = request == null || request.getUrl() == null
                        ? null : request.getUrl().toString();
                boolean mainFrame = isSameUrl(view, failingUrl, request != null && request.isForMainFrame());
                // Only main-frame responses with status 400 or higher fail the load; a 304 or a
                // failing sub-resource does not.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && request != null
                        && mainFrame
                        && errorResponse != null
                        && errorResponse.getStatusCode() >= 400) {
                    handleReceivedError(view, errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), failingUrl, true);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (request != null && request.getUrl() != null) {
                    // A cached response short-circuits the network; a null response falls through
                    // to the default handling.
                    WebResourceResponse response = interceptResource(request.getUrl().toString());
                    if (response != null) {
                        return response;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Older URL-only overload, sharing the same cache lookup and counters.
                WebResourceResponse response = interceptResource(url);
                if (response != null) {
                    return response;
                }
                return super.shouldInterceptRequest(view, url);
            }
        };
        webViewClient.setAdModel(model);
        webViewClient.setAdTag(getAdTag(adSession));
        endcardWebView.setWebViewClient(webViewClient);

        endcardWebView.setWebChromeClient(new EndcardWebChromeClient(pageManager, jsBridge) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressView != null) {
                    // Before the attempt ends, 100 is shown as 99, so the bar is not full until
                    // onPageFinished; for example 100 shows 99, and 100 after the finish shows
                    // 100.
                    progressView.setProgress(!pageErrorOccurred && newProgress >= 100
                            ? 99 : newProgress);
                }
            }
        });
        // Created after the bridge it wraps, then handed to the client so page events reach it.
        touchTracker = new InteractionMonitor(jsBridge);
        webViewClient.setInteractionMonitor(touchTracker);
        setupScrollListener(endcardWebView);
    }

    private void setupJsBridge(EndcardWebView endcardWebView) {
        AdModel model = adSession == null ? null : adSession.getExtra();
        if (endcardWebView == null || model == null || context == null) {
            return;
        }
        // The manager is built fresh here and assigned before setupWebView, which needs it.
        pageManager = new LandingPageManager(context);
        pageManager.setWebView(endcardWebView)
                .setAdModel(model)
                .setBridgeParams(BridgeParams.from(model))
                .setAdId(model.getAdId())
                .setLogExtra(model.getLogExtra())
                .setSource(model.isPlayable() ? 7 : 5)
                .setJsHandler(new WebViewJsHandler(endcardWebView))
                .setRenderType(model.getRenderType())
                .setHostView(endcardWebView)
                .setAdTag(getAdTag(adSession))
                .setClickParams(buildClickParams(adSession))
                .setLandingClickCallback(new LandingClickCallback() {
                    @Override
                    public void onLandingClick() {
                        // The click is handled first; the interaction report then goes through the
                        // once-per-bind guard.
                        handleLandingClick();
                        reportPageEvent("jsb_landing_click");
                    }
                });
        pageManager.setEventHandler(new WebViewEventHandler(endcardWebView));
        pageManager.setTargetListener(new TargetListener() {
            @Override
            public void onRequestShow() {
                // Each JS request is forwarded to the callback with a source tag naming it; with
                // no callback it is dropped.
                if (callback != null) {
                    callback.onRequestShow(adSession, buildSourceParams("js_request_show"));
                }
            }

            @Override
            public void onRequestHide() {
                if (callback != null) {
                    callback.onRequestHide(adSession, buildSourceParams("js_request_hide"));
                }
            }

            @Override
            public int getStatus() {
                // Always reports status 0 to the manager.
                return 0;
            }

            @Override
            public void onRequestPause() {
                if (callback != null) {
                    callback.onRequestPause(adSession, buildSourceParams("js_request_pause"));
                }
            }

            @Override
            public void onRequestResume() {
                if (callback != null) {
                    callback.onRequestResume(adSession, buildSourceParams("js_request_resume"));
                }
            }

            @Override
            public void onPopupRenderFinish() {
                if (callback != null) {
                    callback.onPopupRenderFinish(adSession, buildSourceParams("js_popup_render_finish"));
                }
            }
        });
    }

    private void showLoadingView(FrameLayout loadingLayout) {
        // A layout that already has children is left alone, so repeated setup does not stack
        // progress views.
        if (loadingLayout == null || loadingLayout.getChildCount() > 0) {
            return;
        }
        // Being clickable, the overlay takes touches itself, so they do not reach the web view
        // below while loading.
        loadingLayout.setClickable(true);
        loadingLayout.setBackgroundColor(Color.parseColor("#2E2E2E"));
        progressView = new AdLogger(context);
        progressView.bind(adSession == null ? null : adSession.getExtra());
        loadingLayout.addView(progressView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showErrorView(FrameLayout errorLayout) {
        // Same guard as the loading layout: a filled layout is not filled again.
        if (errorLayout == null || errorLayout.getChildCount() > 0) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setText("Loading failed");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        errorLayout.addView(textView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added hidden, and clickable so that once shown it takes touches itself.
        errorLayout.setVisibility(View.GONE);
        errorLayout.setClickable(true);
    }

    private void attachWebView(EndcardWebView endcardWebView) {
        if (pageHolder == null || pageHolder.getContent() == null || endcardWebView == null) {
            return;
        }
        // A view with a parent cannot be added to another, so it is first removed from any
        // previous container.
        if (endcardWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) endcardWebView.getParent()).removeView(endcardWebView);
        }

        pageHolder.getContent().addView(endcardWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        endcardWebView.addOnLayoutChangeListener((view, left, top, right, bottom,
                oldLeft, oldTop, oldRight, oldBottom) -> {
            if (adSession != null) {
                adSession.getUrl();
            }
            Objects.toString(adSession == null ? null : adSession.getDisplayType());
            describeView(view);
            describeParent(view.getParent());
            describeView(pageHolder == null ? null : pageHolder.getContent());
            describeView(pageHolder == null ? null : pageHolder.getRoot());
        });
    }

    private void showLandingView() {
        // Brought to the front so it covers the web view added to the container after it.
        if (pageHolder != null && pageHolder.getLoadingLayout() != null) {
            pageHolder.getLoadingLayout().setVisibility(View.VISIBLE);
            pageHolder.getLoadingLayout().bringToFront();
        }
        if (progressView != null) {
            progressView.show();
        }
    }

    private void hideLoadingView() {
        // Used by the finish, error and timeout paths, so the loading layer goes away on every
        // outcome.
        if (progressView != null) {
            progressView.hide();
        }
        if (pageHolder != null && pageHolder.getLoadingLayout() != null) {
            pageHolder.getLoadingLayout().setVisibility(View.GONE);
        }
    }

    // Fails the load when the page has not finished within the configured number of seconds.
    private void startTimeout() {
        // Re-arming first removes any pending timeout, so at most one is ever posted.
        cancelTimeoutTask();
        long timeoutSeconds = getTimeoutSeconds();
        // A configured 0 (negative values are clamped to 0) means no timeout at all, and no web
        // view means nothing to post on.
        if (timeoutSeconds <= 0 || landingWebView == null) {
            if (adSession != null) {
                adSession.getUrl();
            }
            return;
        }
        timeoutTask = this::onLoadTimeout;
        if (adSession != null) {
            adSession.getUrl();
        }
        if (adSession != null) {
            adSession.getMaterialId();
        }
        // Example: a 15 second config posts the task with a 15000 ms delay; with no landing config
        // the default is 10 s, so 10000 ms.
        landingWebView.postDelayed(timeoutTask, timeoutSeconds * 1000);
    }

    private void onLoadTimeout() {
        // Cleared first, so a later cancelTimeoutTask has nothing to remove.
        timeoutTask = null;
        // A finish, error or destroy that came first wins, and the timeout does nothing.
        if (destroyed || pageErrorOccurred || pageLoaded) {
            if (adSession != null) {
                adSession.getUrl();
            }
            return;
        }
        // Sets both flags like a main-frame error, so a late finish or error after the timeout is
        // ignored.
        pageLoaded = true;
        pageErrorOccurred = true;
        hideLoadingView();
        String url = adSession == null ? null : adSession.getMaterialId();
        long timeoutDuration = startTime > 0
                ? Math.max(SystemClock.elapsedRealtime() - startTime, 0) : 0;
        if (adSession != null) {
            adSession.getUrl();
        }
        // Reports in the same order as handleReceivedError: duration event, cache stats, then the
        // failure callback, with code -1.
        reportLoadError(-1, "landing page loading timeout", url);
        reportCacheHit();
        reportFailure(-1, "landing page loading timeout", url);
    }

    private void cancelTimeoutTask() {
        if (timeoutTask == null) {
            return;
        }
        // Without the web view the runnable cannot be removed; only the reference is dropped.
        if (landingWebView != null) {
            landingWebView.removeCallbacks(timeoutTask);
        }
        timeoutTask = null;
    }

    private void reportLoadStart() {
        AdModel model = adSession == null ? null : adSession.getExtra();
        if (model != null) {
            EventTracker.reportLoadStart(model, getAdTag(adSession), cacheStatus);
        }
    }

    private void reportSuccess(String finalUrl) {
        if (jsBridge != null) {
            // Records the finish time on the bridge before the success callback.
            jsBridge.setPageFinishTime(System.currentTimeMillis());
        }
        if (callback != null) {
            callback.onLoadSuccess(adSession, buildResultParams("success", 0, null, finalUrl));
        }
    }

    private void handleLandingClick() {
        AdModel model = adSession == null ? null : adSession.getExtra();
        TouchGestureTracker stats = clickTracker;
        // Asks the tap tracker whether this JS click completes a tap for the session URL.
        boolean clickSuccess = stats.tryFinish(adSession == null ? null : adSession.getUrl());

        // Aggregate ads report onClick only when the tracker confirmed the tap; other ads go to
        // trackFinish.
        if (FallbackInfo.isAggregateAd(model)) {
            trackDismiss("landing", "aggregate_callback");
            if (clickSuccess && callback != null) {
                callback.onClick(adSession, buildReasonParams("aggregate_landing_click"));
            } else if (!clickSuccess && adSession != null) {
                adSession.getUrl();
            }
            return;
        }
        trackFinish("landing", "webview_report_click");
    }

    private void handleTouch(View view, MotionEvent event) {
        if (clickListener != null && view != null) {
            // Triggers the AdClickListener set on this view in setupTouch.
            view.performClick();
        }
        if (adSession != null) {
            adSession.getUrl();
        }
        getClickScene();
        clickTracker.getTapType();
        clickTracker.getStartX();
        clickTracker.getStartY();
        clickTracker.getStartTime();
        if (event != null) {
            event.getRawX();
        }
        if (event != null) {
            event.getRawY();
        }
        if (callback != null) {
            // Reported on every tap the tracker completes, with reason native_first_interaction.
            callback.onClick(adSession, buildReasonParams("native_first_interaction"));
        }
    }

    private void handleReceivedError(WebView webView, int errorCode, String description,
                                     String failingUrl, boolean isMainFrame) {
        // Sub-frame errors, and any error after the attempt ended, are ignored.
        if (!isMainFrame || pageErrorOccurred) {
            if (adSession != null) {
                adSession.getUrl();
            }
            if (webView != null) {
                webView.getUrl();
            }
            return;
        }

        // A main-frame error ends the attempt: the timeout is removed and both flags set, so a
        // later finish is not reported as success.
        cancelTimeoutTask();
        pageLoaded = true;
        pageErrorOccurred = true;
        hideLoadingView();
        if (jsBridge != null) {
            jsBridge.onPageError(webView, failingUrl, true);
        }
        reportLoadError(errorCode, description, failingUrl);
        reportCacheHit();
        reportFailure(errorCode, description, failingUrl);
    }

    private void reportFailure(int errorCode, String message, String url) {
        // Result map has result "fail" plus the code, message and URL.
        Map<String, Object> extra = buildResultParams("fail", errorCode, message, url);
        if (callback != null) {
            callback.onLoadFail(adSession, errorCode, message, extra);
            // Only with a callback: both the listener and failureReporter are skipped when
            // callback is null.
            failureReporter.report(adSession, errorCode, message, callback);
        }
    }

    private void reportLoadFinished() {
        reportLoadDuration(true, 0, null, null);
    }

    private void reportLoadError(int errorCode, String errorMsg, String url) {
        reportLoadDuration(false, errorCode, errorMsg, url);
    }

    /**
     * Shared by the finish and error paths; only the success flag and duration are sent.
     */
    private void reportLoadDuration(boolean success, int errorCode, String errorMsg, String url) {
        AdModel model = adSession == null ? null : adSession.getExtra();
        if (model == null) {
            return;
        }
        // Elapsed time since the last start, or 0 when no start was recorded; for example 1000 ms
        // at start and 3500 ms now gives 2500.
        long durationMs = startTime > 0
                ? Math.max(SystemClock.elapsedRealtime() - startTime, 0) : 0;
        EventTracker.reportLoadDuration(model, getAdTag(adSession), durationMs, success);
    }

    private void reportCacheHit() {
        AdModel model = adSession == null ? null : adSession.getExtra();
        // Skipped when no preload channel was set for this session.
        if (model == null || TextUtils.isEmpty(landingUrl)) {
            return;
        }
        // Example: 5 cached resources and 2 failed intercepts give 3 loaded; failures above the
        // cached count clamp to 0.
        int loadedCount = Math.max(cachedResourceCount - failedInterceptCount, 0);
        EventTracker.PreloadStats.reportResourceStats(cachedResourceCount, failedInterceptCount, loadedCount,
                failedInterceptCount, model, getAdTag(adSession), 1);
    }

    private boolean isSameUrl(WebView webView, String failingUrl, boolean isMainFrame) {
        // A request the WebView marks as main frame is accepted without comparing URLs.
        if (isMainFrame) {
            return true;
        }
        String webViewUrl = webView == null ? null : webView.getUrl();
        // Otherwise only an exact string match with the current URL counts; a null on either side
        // is false.
        return failingUrl != null && webViewUrl != null && failingUrl.equals(webViewUrl);
    }

    private void reportPageEvent(String reason) {
        reportOnce(reason, false);
    }

    /**
     * Without force, only the first page event after bind is sent; force skips that check but
     * still sets the flag. A null callback drops the event and leaves the flag unchanged.
     */
    private void reportOnce(String reason, boolean force) {
        if ((!force && resultReported) || callback == null) {
            return;
        }
        resultReported = true;
        Map<String, Object> extra = new HashMap<>();
        extra.put("reason", reason);
        extra.put("url", landingWebView == null ? null : landingWebView.getUrl());
        extra.put("runtimePageType", adSession == null ? null : adSession.getTitle());
        callback.onInteraction(adSession, extra);
    }

    private void trackFinish(String page, String action) {
        AdModel model = adSession == null ? null : adSession.getExtra();
        String url = adSession == null ? null : adSession.getUrl();
        String landingType = adSession == null ? null : adSession.getTitle();
        String adKey = buildAdKey(model);
        String adTag = getAdTag(adSession);
        int clickScene = getClickScene();
    }

    private void trackDismiss(String page, String reason) {
        AdModel model = adSession == null ? null : adSession.getExtra();
        String url = adSession == null ? null : adSession.getUrl();
        String landingType = adSession == null ? null : adSession.getTitle();
        String adKey = buildAdKey(model);
        String adTag = getAdTag(adSession);
        int clickScene = getClickScene();
    }

    private Map<String, Object> buildResultParams(String result, int errorCode,
                                                  String message, String url) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("result", result);
        extra.put("errorCode", errorCode);
        extra.put("message", message);
        extra.put("url", url);
        extra.put("runtimePageType", adSession == null ? null : adSession.getTitle());
        // Entry mode of the session, or 0 with no session.
        extra.put("landingType", adSession == null ? 0 : adSession.getEntryMode());
        extra.put("adTag", getAdTag(adSession));
        extra.put("click_scence", adSession != null && adSession.isEndcardMode() ? 2 : 1);
        return extra;
    }

    private Map<String, Object> buildSourceParams(String source) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("source", source);
        return extra;
    }

    private Map<String, Object> buildReasonParams(String reason) {
        // Click and interaction map: the web view's current URL, page type, click scene and a
        // fixed landing source.
        Map<String, Object> extra = new HashMap<>();
        extra.put("reason", reason);
        extra.put("url", landingWebView == null ? null : landingWebView.getUrl());
        extra.put("runtimePageType", adSession == null ? null : adSession.getTitle());
        extra.put("click_scence", getClickScene());
        extra.put("source", "landing");
        return extra;
    }

    private EndcardWebView.WebViewType getWebViewType(AdDisplayConfig config) {
        return config != null && config.isEndcardMode()
                ? EndcardWebView.WebViewType.ENDCARD
                : EndcardWebView.WebViewType.LANDING_PAGE_DIRECT;
    }

    /**
     * Tag used in events, the bridge and the click listener: landingpage_endcard in end card mode,
     * landingpage_direct otherwise.
     */
    public static String getAdTag(AdDisplayConfig config) {
        return config != null && config.isEndcardMode()
                ? "landingpage_endcard" : "landingpage_direct";
    }

    public static boolean isInteractiveEvent(AdDisplayConfig config, MotionEvent event) {
        // True only for ACTION_UP (masked action 1) when isInteractiveScene accepts the session.
        return event != null && isInteractiveScene(config, event.getActionMasked());
    }

    public static boolean isInteractiveScene(AdDisplayConfig config, int sceneType) {
        // Only scene 1 qualifies, and only for a direct creative or an end card session.
        if (config == null || sceneType != 1) {
            return false;
        }
        return config.isDirectCreative() || config.isEndcardMode();
    }

    private int getClickScene() {
        return adSession != null && adSession.isEndcardMode() ? 2 : 1;
    }

    public static Map<String, Object> buildClickParams(AdDisplayConfig config) {
        Map<String, Object> clickArgs = new HashMap<>();
        // Scene 2 for end card sessions, 1 otherwise, including a null config.
        int clickScene = config == null || !config.isEndcardMode() ? 1 : 2;
        clickArgs.put("click_scence", clickScene);
        // The second argument is the session duration plus one, for example 5 becomes 6, or -1
        // with no config.
        return ClickParamsHelper.build(clickArgs,
                config == null ? -1 : config.getDuration() + 1);
    }

    // Serves a resource from the preload cache when one is available.
    private WebResourceResponse interceptResource(String url) {
        // Interception needs both a preload channel and a request URL; otherwise null lets the
        // WebView load normally.
        if (TextUtils.isEmpty(landingUrl) || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Counted before the lookup, so attempts that throw are still counted in the cache
            // usage stats.
            interceptCount++;
            WebResourceResponseModel responseModel = PreloadManager.getInstance()
                    .findResource(preloadLoader, landingUrl, url);
            if (responseModel != null && responseModel.getWebResourceResponse() != null) {
                cacheHitCount++;
                return responseModel.getWebResourceResponse();
            }
            // A result with message code 2 and no response is counted as a failed intercept, which
            // lowers the loaded count in reportCacheHit.
            if (responseModel != null && responseModel.getMsg() == 2) {
                failedInterceptCount++;
            }
        } catch (Throwable throwable) {
            // Any lookup failure is reported and then swallowed, so the request goes on to the
            // network.
            ErrorReporter.report(throwable,
                    "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiYxL2VmFH6c=",
                    "d+8jkQqybveBTdJqiROWIV75HoARumjEhQ==", "UuA5kBG/bNeUbdJehx6SLUjhOIcAuQ==", 772,
                    "9d3b4cfc38d6ecc5ae8fe4e97628d0fb");
        }
        return null;
    }

    private void reportCacheStats() {
        AdModel model = adSession == null ? null : adSession.getExtra();
        // Sent only when this session had a channel and load() was called.
        if (model == null || TextUtils.isEmpty(landingUrl) || !loadStarted) {
            return;
        }
        EventTracker.PreloadStats.reportCacheUsage(cacheHitCount, interceptCount, model);
    }

    private void resetState() {
        preloadLoader = null;
        landingUrl = null;
        cachedResourceCount = 0;
        failedInterceptCount = 0;
        interceptCount = 0;
        cacheHitCount = 0;
        cacheStatus = 0;
        // Also cleared here, so setupLayoutListener can add a listener to a newly built root after
        // destroy().
        layoutListenerAdded = false;
    }

    private long getTimeoutSeconds() {
        AdModel model = adSession == null ? null : adSession.getExtra();
        return model != null && model.getLandingConfig() != null
                ? Math.max(model.getLandingConfig().getTimeoutSeconds(), 0)
                : 10;
    }

    /**
     * Renders bounds, size, layout size, margins and padding, for example
     * FrameLayout#-1[0,0-1080,1920,size=1080x1920,layout=-1x-1,padding=0,0,0,0].
     */
    private String describeView(View view) {
        if (view == null) {
            return "null";
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        String layout = layoutParams == null
                ? "null"
                : layoutParams.width + "x" + layoutParams.height;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
            layout += ",margins=" + margin.leftMargin + "," + margin.topMargin + ","
                    + margin.rightMargin + "," + margin.bottomMargin;
        }
        return view.getClass().getSimpleName()
                + "#" + view.getId()
                + "["
                + view.getLeft() + "," + view.getTop() + "-" + view.getRight() + "," + view.getBottom()
                + ",size=" + view.getWidth() + "x" + view.getHeight()
                + ",layout=" + layout
                + ",padding=" + view.getPaddingLeft() + "," + view.getPaddingTop() + ","
                + view.getPaddingRight() + "," + view.getPaddingBottom()
                + "]";
    }

    private String describeParent(ViewParent parent) {
        // A parent that is a View is described in full; any other parent by its class name only.
        if (parent instanceof View) {
            return describeView((View) parent);
        }
        return parent == null ? "null" : parent.getClass().getSimpleName();
    }

    private static String buildAdKey(AdModel model) {
        // Joins request id, ad id and slot id with '#', or null with no model.
        return model == null
                ? null
                : model.getReqId() + "#" + model.getAdId() + "#" + model.getSlotId();
    }
}
