/*
 * Drives a web end card. It builds an EndcardWebView on demand, configures it, and wires a
 * LandingPageManager with click, close, dismiss and render listeners. It also installs a
 * WebViewClient that turns main-frame load errors and page finishes into state changes. render()
 * is the entry point: it resets the per-load flags, attaches the view silently and loads the end
 * card URL, tagged when pre-rendering. The flags pageFinished, hasError and closePending are
 * shared by the client callbacks, the landing page listener and the public control methods. A
 * close that arrives before the page finishes is deferred and replayed by flushPendingClose.
 * releaseEndcard drops the view, landing page and callback, so the next render builds them again.
 */
package com.bytedance.sdk.openadsdk.endcard;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.utils.SdkUtils;
import com.bytedance.sdk.component.webview.EndcardWebView;
import com.bytedance.sdk.component.webview.WebViewSettings;
import com.bytedance.sdk.openadsdk.core.LandingPageManager;
import com.bytedance.sdk.openadsdk.core.interaction.config.ClickHelperFactory;
import com.bytedance.sdk.openadsdk.core.interaction.web.WebViewClickHandler;
import com.bytedance.sdk.openadsdk.core.interaction.web.WebViewTouchHandler;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.widget.ClickReportListener;
import com.bytedance.sdk.openadsdk.core.widget.webview.EndcardChromeClient;
import com.bytedance.sdk.openadsdk.core.widget.webview.EndcardWebViewClient;
import com.bytedance.sdk.openadsdk.fullscreen.common.PageManagerParams;
import com.bytedance.sdk.openadsdk.listener.DismissListener;
import com.bytedance.sdk.openadsdk.listener.PageEventListener;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.tracker.PageCallback;
import com.bytedance.sdk.openadsdk.tracker.page.EndcardCallback;
import com.bytedance.sdk.openadsdk.utils.WebUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The "web" EndcardDelegate. Its view, landing page and callback are created lazily by render and
 * stay shared until releaseEndcard clears them.
 */
final class EndcardWebController implements EndcardDelegate {
    private final EndcardPage adContext;
    private final EndcardBridge eventListener;
    private EndcardWebView endcardView;
    private LandingPageManager landingPage;
    private EndcardWebViewClient webViewClient;
    private EndcardCallback endcardCallback;
    /**
     * Set on every render call and passed to renderError and the load-url event, so errors and
     * reports know whether the load was a pre-render.
     */
    private boolean preRender;
    /**
     * Becomes true on an error-free onPageFinished or a successful render result, and is reset by
     * render. sendControlEvent reads it to decide whether a close must wait.
     */
    private boolean pageFinished;
    /**
     * Set by handleLoadError during a load. onPageFinished checks it and skips the ready steps,
     * because WebView still reports a finish after a failed load.
     */
    private boolean hasError;
    /**
     * Records a close signal that arrived before the page finished. flushPendingClose consumes it
     * once.
     */
    private boolean closePending;
    /**
     * One-shot guard for handleEndcardClose. Only releaseEndcard resets it, so repeated closes on
     * the same callback are ignored.
     */
    private boolean closeHandled;
    /**
     * One-shot guard for dismissEndcard, reset only in releaseEndcard.
     */
    private boolean dismissHandled;

    public EndcardWebController(EndcardPage adContext, EndcardBridge eventListener) {
        this.adContext = adContext;
        this.eventListener = eventListener;
    }

    /**
     * Builds the view only when none exists yet and the host, activity and context are all
     * non-null. The steps must keep their order: setupLandingPage runs before bindWebViewClient
     * because the client step returns early while landingPage is null.
     */
    private void createEndcardView() {
        if (endcardView == null && adContext.getHost() != null && adContext.getHost().getActivity() != null && adContext.getHost().getActivity().getContext() != null) {
            EndcardWebView webView = new EndcardWebView(adContext.getHost().getActivity().getContext(), true,
                    EndcardWebView.Mode.ENDCARD);
            endcardView = webView;
            webView.prepare();
            // The wrapper starts INVISIBLE. resumeWebView later acts only when this wrapper is
            // VISIBLE, and setWebViewVisibility changes the inner WebView, not this wrapper.
            endcardView.setVisibility(View.INVISIBLE);
            configureWebView(endcardView);
            setupLandingPage(endcardView);
            bindWebViewClient(endcardView);
            bindDownloadListener(endcardView);
            adContext.trace();
            canShowEndcard();
            endcardView.getWebView();
            return;
        }
        // Reached when a view already exists or the context chain is incomplete. Nothing is built
        // here, so in the second case render sees a null view and reports error 1002.
        adContext.trace();
        adContext.getHost();
        if (adContext.getHost() != null) {
            adContext.getHost().getActivity();
        }
        if (adContext.getHost() != null && adContext.getHost().getActivity() != null) {
            adContext.getHost().getActivity().getContext();
        }
    }

    /**
     * Needs both the inner WebView and a context. If either is missing, the view keeps its default
     * settings and user agent.
     */
    private void configureWebView(EndcardWebView webView) {
        if (webView != null && webView.getWebView() != null && adContext.getHost() != null
                && adContext.getHost().getActivity() != null && adContext.getHost().getActivity().getContext() != null) {
            webView.setUserAgentString(WebUtils.buildUserAgent(webView.getWebView(), 8405));
            // When the SDK flag says to skip web settings, only the user agent above is applied
            // and none of the steps below run.
            if (!SdkUtils.shouldSkipWebSettings()) {
                WebViewSettings.create(adContext.getHost().getActivity().getContext())
                        .setSupportZoom(false)
                        .setBuiltInZoomControls(false)
                        .apply(webView.getWebView());
                // 0 matches WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, and 1 below is
                // View.LAYER_TYPE_SOFTWARE, which is applied only from API 24 on.
                webView.setMixedContentMode(0);
                if (Build.VERSION.SDK_INT >= 24) {
                    webView.setLayerType(1, null);
                }
                webView.setDisplayZoomControls(false);
            }
        }
    }

    /**
     * Needs a current ad and a context. If either is missing, landingPage and endcardCallback stay
     * null, and every later call that depends on them becomes a no-op.
     */
    private void setupLandingPage(EndcardWebView webView) {
        AdModel adModel = adContext.getCurrentAd();
        if (webView != null && adModel != null && adContext.getHost() != null
                && adContext.getHost().getActivity() != null && adContext.getHost().getActivity().getContext() != null) {
            // The callback is created before the manager so the same instance can be handed to
            // setCallback below and read by the client callbacks.
            endcardCallback = createCallback(adModel);
            HashMap<String, Object> pageParams = new HashMap<String, Object>();
            pageParams.put("click_scence", 2);
            // The fixed click scene entry is merged with the page's extra params, and the merged
            // map is what the manager receives.
            Map<String, Object> mergedParams = PageManagerParams.mergeParams(pageParams, adContext.getExtraParams());
            landingPage = new LandingPageManager(adContext.getHost().getActivity().getContext());
            EndcardPage.RewardHelper rewardHelper = adContext.getRewardHelper(adModel);
            if (rewardHelper != null) {
                landingPage.setRewardCallback(rewardHelper.getRewardCallback());
            }
            landingPage.setWebView(webView)
                    .setAd(adModel)
                    .setClickConfig(ClickHelperFactory.create(adModel))
                    .setSlotId(adModel.getSlotId())
                    .setAdTitle(adModel.getAdTitle())
                    .setLayoutType(adModel.isRewardType() ? 7 : 5)
                    .setClickHandler(new WebViewClickHandler(webView))
                    .setClickable(adModel.isClickable())
                    .setBridgeView(webView)
                    .setPageTag("landingpage_endcard")
                    .setExtraParams(mergedParams)
                    .setCallback(endcardCallback)
                    .setClickListener(new ClickReportListener() {
                        @Override
                        public void onClick() {
                            // A click is first logged as an end card event, then forwarded to the
                            // reward helper. The helper is looked up again at click time, so it
                            // follows whatever the current ad is then.
                            dispatchEndcardEvent(EndcardWebController.this, "endcard", "webview_report_click");
                            EndcardPage.RewardHelper rewardHelper = adContext.getRewardHelper(adContext.getCurrentAd());
                            if (rewardHelper != null) {
                                rewardHelper.onClick();
                            }
                        }
                    })
                    .setEndcardListener(new PageEventListener() {
                        @Override
                        public void onJsClose() {
                            // A close from page script goes through the page's dismiss path with
                            // the reason "js_close".
                            adContext.dismissEndcard("js_close");
                        }

                        @Override
                        public void onRenderResult(boolean success, int code, String message) {
                            // On success, the page is marked finished and any deferred close is
                            // flushed before the view is shown. When canShowEndcard is false,
                            // neither the show nor renderError happens.
                            adContext.trace();
                            if (success) {
                                setPageFinished(EndcardWebController.this, true);
                                flushPendingClose();
                            }
                            if (isEndcardShowable(EndcardWebController.this)) {
                                if (success) {
                                    adContext.setEndcardView("web", getEndcardView(EndcardWebController.this), adContext.createWrapParams());
                                } else {
                                    adContext.renderError(code, message, isPreRender(EndcardWebController.this));
                                }
                            }
                        }
                    });
            // ensureCloseButton runs first so that getCloseView has a view to return to the
            // manager.
            adContext.ensureCloseButton();
            landingPage.setCloseView(adContext.getCloseView());
            landingPage.setTouchHandler(new WebViewTouchHandler(webView));
            landingPage.setDismissListener(new DismissHandler());
            landingPage.setStartTime(adContext.getStartTime());
            // Render finish only appends a query marker through the page and changes no local
            // state.
            landingPage.setRenderFinishListener(new LandingPageManager.RenderFinishListener() {
                @Override
                public void onRenderFinish() {
                    adContext.appendQueryParams("endcard_overlay_render_finish", null);
                }
            });
        }
    }

    /**
     * Returns without installing any client when the landing page was not built. In that case the
     * view keeps the platform's default client and no error or finish handling from this class
     * runs.
     */
    private void bindWebViewClient(EndcardWebView webView) {
        AdModel adModel = adContext.getCurrentAd();
        if (webView == null || webView.getWebView() == null || adModel == null || landingPage == null
                || adContext.getHost() == null || adContext.getHost().getActivity() == null
                || adContext.getHost().getActivity().getContext() == null) {
            return;
        }
        webViewClient = new EndcardWebViewClient(adContext.getHost().getActivity().getContext(), landingPage, adModel.getSlotId(), null, false) {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // From API 23 on, WebViewClient's request-based overload forwards main-frame
                // errors to this deprecated one, so this overload returns there to avoid handling
                // the same error twice.
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }
                handleLoadError(errorCode, description, failingUrl, true);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Only main-frame failures count. A broken image or script inside the page never
                // marks the load as failed.
                if (Build.VERSION.SDK_INT >= 23 && request != null && request.isForMainFrame() && error != null) {
                    handleLoadError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl() == null ? null : request.getUrl().toString(), true);
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                if (Build.VERSION.SDK_INT >= 23 && request != null && request.isForMainFrame() && errorResponse != null) {
                    int statusCode = errorResponse.getStatusCode();
                    // Only error statuses fail the load. For example, a 404 calls handleLoadError
                    // with code 404, while a 304 is ignored.
                    if (statusCode >= 400) {
                        handleLoadError(statusCode, errorResponse.getReasonPhrase(), request.getUrl() == null ? null : request.getUrl().toString(), true);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Notifies the callback of the page start. It does not reset hasError, which only
                // render clears.
                super.onPageStarted(webView, url, favicon);
                adContext.trace();
                adContext.truncateUrl(url);
                isPreRender(EndcardWebController.this);
                if (getEndcardCallback(EndcardWebController.this) != null) {
                    getEndcardCallback(EndcardWebController.this).onPageStart();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                adContext.trace();
                adContext.truncateUrl(url);
                isEndcardShowable(EndcardWebController.this);
                isPreRender(EndcardWebController.this);
                hasError(EndcardWebController.this);
                // If an error was recorded for this load, the page is not marked finished, so no
                // ready event, pending close or attach follows.
                if (hasError(EndcardWebController.this)) {
                    getAdContext(EndcardWebController.this).trace();
                    return;
                }
                setPageFinished(EndcardWebController.this, true);
                if (getEndcardCallback(EndcardWebController.this) != null) {
                    getEndcardCallback(EndcardWebController.this).onPageReady();
                }
                // The ordering here is fixed: mark the page finished, tell the callback it is
                // ready, report the finish event, replay any deferred close, then attach the view.
                triggerPageFinished(EndcardWebController.this);
                flushPendingClose();
                // The view is attached here only when canShowEndcard is false. When it is true,
                // attaching is left to the render result listener above.
                if (!isEndcardShowable(EndcardWebController.this)) {
                    adContext.setEndcardView("web", getEndcardView(EndcardWebController.this), adContext.createWrapParams());
                }
            }
        };
        // The client gets the ad, the ad type and any reward callback before it is installed on
        // the view.
        webViewClient.setAd(adModel);
        webViewClient.setAdType(adContext.getAdType(adModel));
        EndcardPage.RewardHelper rewardHelper = adContext.getRewardHelper(adModel);
        if (rewardHelper != null) {
            webViewClient.setRewardCallback(rewardHelper.getRewardCallback());
        }
        webView.setWebViewClient(webViewClient);
        // The chrome client shares the same landing page manager as the WebViewClient.
        webView.setWebChromeClient(new EndcardChromeClient(landingPage));
    }

    private void bindDownloadListener(EndcardWebView webView) {
        if (webView == null) {
            return;
        }
        // A download start counts as both a download and a click for the reward helper, in that
        // order. Nothing is reported when the current ad has no helper.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                adContext.trace();
                adContext.truncateUrl(url);
                EndcardPage.RewardHelper rewardHelper = adContext.getRewardHelper(adContext.getCurrentAd());
                if (rewardHelper != null) {
                    rewardHelper.onDownload();
                    rewardHelper.onClick();
                }
            }
        });
    }

    /**
     * True when the page uses an aggregated end card or the current ad passes AdModel.isValidAd.
     * It decides whether render results and page finishes show the view.
     */
    private boolean canShowEndcard() {
        return adContext.isAggEndcard() || AdModel.isValidAd(adContext.getCurrentAd());
    }

    // Accessors used by the inner and anonymous classes.
    public static boolean isEndcardShowable(EndcardWebController controller) {
        return controller.canShowEndcard();
    }

    public static boolean isPreRender(EndcardWebController controller) {
        return controller.preRender;
    }

    public static void triggerPageFinished(EndcardWebController controller) {
        controller.reportPageFinished();
    }

    private void reportPageFinished() {
        if (eventListener != null) {
            eventListener.reportEvent("web", endcardView, "web_page_finished");
        }
    }

    public static boolean hasError(EndcardWebController controller) {
        return controller.hasError;
    }

    public static EndcardPage getAdContext(EndcardWebController controller) {
        return controller.adContext;
    }

    public static void dispatchEndcardEvent(EndcardWebController controller, String category, String event) {
        controller.logState(category, event);
    }

    public static EndcardWebView getEndcardView(EndcardWebController controller) {
        return controller.endcardView;
    }

    /**
     * Returns the value passed in, so callers can use the assignment inline.
     */
    public static boolean setPageFinished(EndcardWebController controller, boolean finished) {
        controller.pageFinished = finished;
        return finished;
    }

    public static EndcardCallback getEndcardCallback(EndcardWebController controller) {
        return controller.endcardCallback;
    }

    public static void dispatchLoadError(EndcardWebController controller, int errorCode, String description, String failingUrl, boolean shouldFail) {
        controller.handleLoadError(errorCode, description, failingUrl, shouldFail);
    }

    /**
     * The shown callers all pass true. With false, the URL is only traced and no state changes.
     * hasError is set first so that the onPageFinished that follows a failure sees it.
     */
    private void handleLoadError(int errorCode, String description, String failingUrl, boolean shouldFail) {
        adContext.trace();
        adContext.truncateUrl(failingUrl);
        if (shouldFail) {
            hasError = true;
            reportErrorToCallback(errorCode, description);
            reportWebError(errorCode, description, failingUrl);
            adContext.renderError(errorCode, description, preRender);
        }
    }

    private void reportErrorToCallback(int errorCode, String description) {
        if (endcardCallback == null) {
            return;
        }
        // JSONObject.put can throw. On any failure the error is reported and a null event is still
        // sent, so the callback always hears about the error.
        try {
            JSONObject errorInfo = new JSONObject();
            errorInfo.put("code", errorCode);
            errorInfo.put("msg", description);
            endcardCallback.sendEvent(errorInfo);
        } catch (Throwable error) {
            ErrorReporter.report(error, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZBL0Fg=", "bOsvsA24asaSTuVYghWlOg==", "T/wslgiLbMW2Q9JKoB6hLH78P5oR", 624, "475dcdf54b4d913781a5140c474cad71");
            endcardCallback.sendEvent((JSONObject) null);
        }
    }

    private void reportWebError(int errorCode, String description, String failingUrl) {
        if (eventListener != null) {
            eventListener.reportEvent("web", endcardView, errorCode, description, failingUrl, "web_main_frame_error");
        }
    }

    private void releaseLandingPage() {
        if (landingPage != null) {
            landingPage.release();
            landingPage = null;
        }
    }

    /**
     * Returns null for a null ad. Otherwise the page type is "rewarded_video" for reward-type ads
     * and "fullscreen_interstitial_ad" for the rest.
     */
    private EndcardCallback createCallback(AdModel adModel) {
        if (adModel == null) {
            return null;
        }
        String pageType = adModel.isRewardType() ? "rewarded_video" : "fullscreen_interstitial_ad";
        return new PageCallback(2, pageType, adModel);
    }

    private void logState(String event, String payload) {
        AdModel adModel = adContext.getCurrentAd();
        adContext.trace();
        describeAd(adModel);
        adContext.getAdType(adModel);
    }

    /**
     * Joins id, slot and creative with '#'. For example, id 11, slot "s1" and creative 7 give
     * "11#s1#7". A null ad gives null.
     */
    private static String describeAd(AdModel adModel) {
        return adModel == null ? null : adModel.getId() + "#" + adModel.getSlotId() + "#" + adModel.getCreativeId();
    }

    private void reportLoadUrl(String url) {
        if (eventListener != null) {
            eventListener.reportEvent("web", preRender, endcardView, url, "web_render_load_url");
        }
    }

    /**
     * Builds a diagnostic string such as "{ss=EndcardWebView@1b6d3586, inner=WebView@4554617c,
     * url=…}", with the URL shortened by the page. A null view gives "null".
     */
    private String describeState() {
        if (endcardView == null) {
            return "null";
        }
        return "{ss=" + describeObject(endcardView) + ", inner=" + describeObject(endcardView.getWebView()) + ", url=" + adContext.truncateUrl(endcardView.getUrl()) + "}";
    }

    private String describeObject(Object object) {
        if (object == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder(object.getClass().getSimpleName());
        // The hex identity hash tells two instances of the same class apart even when toString is
        // overridden.
        builder.append("@").append(Integer.toHexString(System.identityHashCode(object)));
        return builder.toString();
    }

    @Override
    public String getType() {
        return "web";
    }

    @Override
    public void render(boolean preRenderStart) {
        preRender = preRenderStart;
        createEndcardView();
        if (endcardView == null) {
            adContext.renderError(1002, "endcard webview is unavailable", preRender);
            return;
        }
        pageFinished = false;
        hasError = false;
        closePending = false;
        // The view is attached silently before loading. The container is made visible, and the
        // landing page enabled, only when the page is currently resumed.
        adContext.setEndcardSilently("web", endcardView, adContext.createWrapParams());
        adContext.setContainerVisible(adContext.isResumed());
        if (adContext.isResumed()) {
            adContext.setContainerVisibility(true);
            setLandingPageEnabled(true);
        }
        // A pre-render load gets is_pre_render=1 appended to the end card URL. A normal load uses
        // the URL unchanged.
        String targetUrl = preRender ? adContext.appendParam(adContext.getEndcardUrl(), "is_pre_render", "1") : adContext.getEndcardUrl();
        adContext.trace();
        canShowEndcard();
        adContext.isAttached();
        endcardView.getParent();
        adContext.getContainer();
        if (adContext.getContainer() != null) {
            adContext.getContainer().getChildCount();
        }
        adContext.truncateUrl(targetUrl);
        // The load-url event is reported before loadUrl, so it comes before any callback from the
        // WebViewClient.
        reportLoadUrl(targetUrl);
        endcardView.loadUrl(targetUrl);
    }

    @Override
    public void onRenderResult(boolean success, int code, String message) {
        if (endcardCallback == null) {
            return;
        }
        adContext.trace();
        if (success) {
            endcardCallback.onRenderSuccess();
        } else {
            endcardCallback.onRenderError(code, message);
        }
    }

    @Override
    public void onShown() {
        if (eventListener != null) {
            eventListener.recordEvent("web", endcardView, "web_shown");
        }
    }

    @Override
    public void onClosed() {
        if (eventListener != null) {
            eventListener.reportEvent("web", endcardView, -1L, "web_closed");
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void releaseEndcard() {
        releaseLandingPage();
        if (endcardView != null) {
            endcardView.release();
            endcardView = null;
        }
        webViewClient = null;
        endcardCallback = null;
        closeHandled = false;
        dismissHandled = false;
    }

    public void setLandingPageEnabled(boolean active) {
        if (landingPage != null) {
            landingPage.setEnabled(active);
        }
    }

    /**
     * Exceptions from setActive are reported and swallowed, so callers never see them.
     */
    public void setLandingPageActive(boolean active) {
        if (landingPage == null) {
            return;
        }
        try {
            landingPage.setActive(active);
        } catch (Exception error) {
            ErrorReporter.report(error, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZBL0Fg=", "bOsvsA24asaSTuVYghWlOg==", "SOsjkTW1bNCzXtZJmQI=", 193, "85d113b4315ce8b233a6342d70cd8330");
            adContext.trace();
            error.getMessage();
        }
    }

    public void setLandingPageFocus(boolean focus) {
        if (landingPage != null) {
            landingPage.setFocus(focus);
        }
    }

    /**
     * Always sends the control event first. A close signal with waitForLoad set, arriving before
     * the page finished, becomes pending. A close signal after the finish, or without waitForLoad,
     * leaves closePending as it is, and a non-close signal clears it. Example: (close, wait, not
     * finished) sets pending, and a later error-free finish replays it through
     * notifyDelegateShow(true, false).
     */
    public void sendControlEvent(JSONObject controlInfo, boolean closeSignal, boolean waitForLoad) {
        if (landingPage != null) {
            try {
                landingPage.sendEvent("endcard_control_event", controlInfo);
                if (closeSignal && waitForLoad && !pageFinished) {
                    closePending = true;
                    adContext.trace();
                } else if (!closeSignal) {
                    closePending = false;
                }
            } catch (Exception error) {
                ErrorReporter.report(error, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZBL0Fg=", "bOsvsA24asaSTuVYghWlOg==", "SOsjkSCzZ9OSRdt4mhSuPA==", 212, "f29e2b46386a135dfff36e269b27398b");
                adContext.trace();
                error.getMessage();
            }
        }
    }

    /**
     * state is a View visibility constant. It is applied to the inner WebView, not to the wrapper.
     */
    public void setWebViewVisibility(int state) {
        if (endcardView != null && endcardView.getWebView() != null) {
            endcardView.getWebView().setVisibility(state);
        }
    }

    public View getWebView() {
        return endcardView == null ? null : endcardView.getWebView();
    }

    /**
     * Returns -1 when there is no view, a value that can't be confused with VISIBLE (0), INVISIBLE
     * (4) or GONE (8).
     */
    public int getWebViewVisibility() {
        return endcardView == null || endcardView.getWebView() == null ? -1 : endcardView.getWebView().getVisibility();
    }

    public void onWebVisible() {
        if (eventListener != null) {
            eventListener.notifyEvent("web", endcardView, "web_visible");
        }
    }

    /**
     * Returns whether the close event could be sent, which is false when no landing page exists.
     */
    public boolean clickEndcardClose() {
        if (landingPage != null) {
            landingPage.sendEvent("click_endcard_close", null);
            return true;
        }
        return false;
    }

    /**
     * Sends the show event only when the state is visible and a landing page exists.
     */
    public void onPrerenderShow(boolean stateVisible) {
        if (stateVisible && landingPage != null) {
            landingPage.sendEvent("prerender_page_show", null);
        }
    }

    /**
     * Only pauses the wrapper view. resumeWebView is the matching resume path.
     */
    public void refreshEndcardView() {
        if (endcardView != null) {
            endcardView.onPause();
        }
    }

    public void resumeWebView(View targetView) {
        // Acts only when the given view is this wrapper and the wrapper is VISIBLE. resumeTimers
        // resumes the JavaScript timers that WebView shares across all its instances.
        if (endcardView != null && targetView == endcardView && endcardView.getVisibility() == View.VISIBLE) {
            endcardView.onResume();
            if (endcardView.getWebView() != null) {
                endcardView.getWebView().resumeTimers();
            }
        }
    }

    public boolean isPageFinished() {
        return pageFinished;
    }

    /**
     * Compares references, so only the wrapper itself matches, not the inner WebView.
     */
    public boolean isEndcardView(View targetView) {
        return endcardView != null && targetView == endcardView;
    }

    public void resumeEndcard() {
        if (endcardCallback != null) {
            adContext.trace();
            describeState();
            endcardCallback.onResume();
        } else {
            adContext.trace();
        }
    }

    public void pauseEndcard() {
        if (endcardCallback != null) {
            adContext.trace();
            describeState();
            endcardCallback.onPause();
        } else {
            adContext.trace();
        }
    }

    /**
     * Forwards the dismiss at most once per callback. Later calls, or calls without a callback,
     * only trace.
     */
    public void dismissEndcard() {
        if (endcardCallback == null || dismissHandled) {
            adContext.trace();
            return;
        }
        dismissHandled = true;
        adContext.trace();
        describeState();
        endcardCallback.onDismiss();
    }

    /**
     * Runs at most once per callback. With dispatchRequest false, the close request notification
     * is skipped, but the callback is still marked closed and told to finish.
     */
    public void handleEndcardClose(String closeMode, boolean dispatchRequest) {
        if (endcardCallback == null || closeHandled) {
            adContext.trace();
            return;
        }
        closeHandled = true;
        adContext.trace();
        if (dispatchRequest) {
            adContext.trace();
            describeState();
            endcardCallback.onCloseRequested();
        }
        endcardCallback.setClosed(true);
        endcardCallback.finishClose();
    }

    /**
     * Does nothing without a callback. Otherwise it sets the callback state to 1 before onShow is
     * delivered.
     */
    public void showEndcard() {
        if (endcardCallback == null) {
            adContext.trace();
            return;
        }
        adContext.trace();
        describeState();
        endcardCallback.setState(1);
        endcardCallback.onShow();
    }

    /**
     * Clears the flag before notifying. Because both the render result listener and onPageFinished
     * call this method, a deferred close is replayed at most once.
     */
    public void flushPendingClose() {
        if (!closePending) {
            return;
        }
        closePending = false;
        adContext.trace();
        adContext.notifyDelegateShow(true, false);
    }

    /**
     * Installed as the landing page's dismiss listener. A dismiss grants the reward through the
     * current ad's helper when both the helper and its reward callback exist. The private
     * constructor means only this controller creates it.
     */
    public final class DismissHandler implements DismissListener {
        private DismissHandler() {
        }

        @Override
        public void onDismiss() {
            EndcardPage.RewardHelper rewardHelper = adContext.getRewardHelper(adContext.getCurrentAd());
            if (rewardHelper != null && rewardHelper.getRewardCallback() != null) {
                rewardHelper.getRewardCallback().onReward();
            }
        }
    }
}
