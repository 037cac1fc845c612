/*
 * Places a rendered top bar view at the top of a FrameLayout container and keeps its countdown,
 * skip, close, sound, next-ad and indicator elements in step with playback state pushed in through
 * setters. bind() copies TopBarInfo and PageRenderer values and, on its first call only, starts
 * rendering either from a PrerenderSource (attaching at once when ready, else waiting on a
 * listener) or by building an ElementUpdater from the ad model's TplInfo. Once a renderer is set,
 * every setter calls refreshTopBarState, which is a no-op before that. Errors are funnelled to the
 * main thread through reportError, where a latch lets only the first one reach the listeners.
 * destroy() drops listeners, releases the renderer and empties the container, after which binds,
 * events and refreshes return early.
 */
package com.bytedance.sdk.openadsdk.topbar.prerender;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.utils.ResourceHelper;
import com.bytedance.sdk.openadsdk.core.dynamic.listener.RenderListener;
import com.bytedance.sdk.openadsdk.core.dynamic.listener.ViewEventListener;
import com.bytedance.sdk.openadsdk.core.dynamic.render.ElementUpdater;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.EventKind;
import com.bytedance.sdk.openadsdk.core.model.TargetListener;
import com.bytedance.sdk.openadsdk.core.model.TplInfo;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.topbar.pagemanager.PageRenderer;
import com.bytedance.sdk.openadsdk.topbar.prerender.source.PrerenderSource;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TopBarPrerenderController implements OverlayListener, MediaType {
    private final Context context;
    private final FrameLayout container;
    private final AdModel materialMeta;
    private final PrerenderSource prerenderSource;
    private final boolean isPrerender;
    /**
     * Tip ids that checkWaitTips found absent from the template; being a set, repeated checks add
     * each id once.
     */
    private final Set<String> missingViewIds = new HashSet<>();
    /**
     * Renderer events are routed through onEvent so they pass its destroyed check and reach
     * whichever eventListener is current at delivery time.
     */
    private final ViewEventListener playableListener = this::onEvent;
    private final int displayMode;

    private PageRenderer config;
    private TopBarInfo topBarInfo;
    private OverlayListener eventListener;
    private RenderErrorCallback renderCallback;
    private RenderListener renderListener;
    private RenderListener prerenderListener;
    private ElementUpdater playable;
    private View topBarView;

    /**
     * Volatile because render and prerender callbacks may read these flags from other threads;
     * initialized makes only the first bind start rendering, and destroyed makes every later
     * callback bail out.
     */
    private volatile boolean initialized;
    private volatile boolean destroyed;
    private volatile boolean attached;
    /**
     * Seconds; setCountdown clamps both to zero or more, while bind copies the config values as
     * given.
     */
    private int countdownLeft;
    private int countdownTotal;
    private int layoutMode;
    private boolean hideTopBar;
    private boolean skipVisible;
    private boolean endcardShown;

    // Multiple ad / next ad
    private boolean nextAdRequired;
    private boolean hasNextAd;
    private int adIndex; // current ad index
    private int adCount; // total ad count
    private int multipleCount;
    private boolean multipleAds;
    private String nextAdTips;
    private String waitTipsTemplate;
    private TargetListener nextAdInfo;
    /**
     * Null means NextAd visibility has not been computed yet, so the first refresh always takes
     * the change branch.
     */
    private Boolean lastNextAdVisible;
    private boolean preloadFlag;

    // Playable rendering
    private volatile boolean renderStarted;
    private boolean waitTipsEnabled;
    /**
     * Caps the 3006 retry in reportPlayableError at a single attempt.
     */
    private int retryCount;

    /**
     * Last key built by recordState, used to skip identical consecutive states.
     */
    private String lastState;

    public TopBarPrerenderController(Context context, FrameLayout container, AdModel materialMeta,
                                     PrerenderSource prerenderSource,
                                     boolean prerender, int displayMode) {
        this.context = context;
        this.container = container;
        this.materialMeta = materialMeta;
        this.prerenderSource = prerenderSource;
        this.isPrerender = prerender;
        this.displayMode = displayMode;
    }

    public interface RenderErrorCallback {
        void onRenderError(RenderError error);
    }

    @Override
    public synchronized void bind(TopBarInfo topBarInfo, PageRenderer config) {
        if (destroyed) {
            return;
        }
        if (topBarInfo != null) {
            this.topBarInfo = topBarInfo;
            hideTopBar = topBarInfo.isHideTopBar();
            preloadFlag = topBarInfo.isPreload();
            nextAdRequired = topBarInfo.isNextAdRequired();
            hasNextAd = topBarInfo.hasNextAd();
            adIndex = topBarInfo.getAdIndex();
            adCount = topBarInfo.getAdCount();
            nextAdTips = topBarInfo.getNextAdTips();
            waitTipsTemplate = topBarInfo.getWaitTipsTemplate();
            nextAdInfo = topBarInfo.getNextAdInfo();
        }
        if (config != null) {
            this.config = config;
            countdownLeft = config.getCountdownLeft();
            countdownTotal = config.getCountdownTotal();
            layoutMode = config.getLayoutMode();
            hideTopBar = hideTopBar || config.isHideTopBar();
        }
        // Later binds only update fields; they never restart rendering.
        if (!initialized) {
            initialized = true;
            startTopBar();
        }
    }

    public void setRenderCallback(RenderErrorCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override
    public void setEventListener(OverlayListener listener) {
        eventListener = listener;
    }

    @Override
    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    @Override
    public void setCountdown(int leftSec, int totalSec, int layoutMode) {
        // Negative input becomes 0; for example setCountdown(-3, 15, m) stores left 0, which makes
        // canShowCountdown false and hides the countdown.
        countdownLeft = Math.max(leftSec, 0);
        countdownTotal = Math.max(totalSec, 0);
        this.layoutMode = layoutMode;
        refreshTopBarState();
    }

    @Override
    public void setSkipVisible(boolean visible) {
        skipVisible = visible;
        refreshTopBarState();
    }

    @Override
    public void setEndcardShown(boolean shown) {
        endcardShown = shown;
        refreshTopBarState();
    }

    @Override
    public void setMultipleAds(boolean enabled, int total, int current) {
        multipleAds = enabled;
        // When disabled the count is reset to 0, so a stale total never feeds the wait tips text.
        multipleCount = enabled ? Math.max(total, 0) : 0;
        refreshTopBarState();
    }

    @Override
    public void setHasNextAd(boolean hasNextAd, int adCount) {
        this.hasNextAd = hasNextAd;
        this.adCount = adCount;
        refreshTopBarState();
    }

    @Override
    public void setNextAdTips(String tips) {
        nextAdTips = tips;
        refreshTopBarState();
    }

    @Override
    public void setAdProgress(int current, int total) {
        adIndex = current;
        adCount = total;
        refreshTopBarState();
    }

    @Override
    public void setHideTopBar(boolean hide) {
        hideTopBar = hide;
        refreshTopBarState();
    }

    /**
     * Does not refresh; the flag is only read by isWaitTipsEnabled and by the retry condition in
     * reportPlayableError.
     */
    public void setWaitTipsEnabled(boolean enabled) {
        waitTipsEnabled = enabled;
    }

    @Override
    public void setNextAdRequired(boolean required) {
        nextAdRequired = required;
        refreshTopBarState();
    }

    @Override
    public synchronized void destroy() {
        destroyed = true;
        eventListener = null;
        renderCallback = null;
        renderListener = null;
        if (prerenderSource != null && prerenderListener != null) {
            prerenderSource.removeListener(prerenderListener);
            prerenderListener = null;
        }
        if (topBarView != null && topBarView.getParent() instanceof ViewGroup) {
            ((ViewGroup) topBarView.getParent()).removeView(topBarView);
        }
        topBarView = null;
        if (playable != null) {
            playable.release();
            playable = null;
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isViewAttached() {
        return attached;
    }

    @Override
    public boolean isRendering() {
        return renderStarted;
    }

    @Override
    public boolean isWaitTipsEnabled() {
        return waitTipsEnabled;
    }

    @Override
    public void onEvent(View view, String key, EventKind event, Map<String, Object> extra) {
        if (destroyed) {
            return;
        }
        // The listener is read once into a local, so a concurrent destroy that nulls the field
        // cannot cause a null dereference between the check and the call.
        OverlayListener listener = eventListener;
        if (listener != null) {
            listener.onEvent(view, key, event, extra);
        }
    }

    // --- Private: overlay start/render ---

    private void startTopBar() {
        // A supplied PrerenderSource takes precedence; the dynamic template path is used only when
        // there is none.
        if (prerenderSource != null) {
            prerenderTopBar();
            return;
        }
        renderDynamicLink();
    }

    private void prerenderTopBar() {
        PrerenderSource source = prerenderSource;
        source.retain();
        source.refresh();
        // After retain and refresh, the states are checked in order: ready attaches now, failed
        // reports now, a released record reports 3003, and otherwise a listener waits for the
        // result.
        if (source.isRendererReady()) {
            attachPlayableView(source.getRenderer(), source.getRenderedView());
            return;
        }
        if (source.isFailed()) {
            // A failure with no error object is reported as 3002 with a generic message.
            RenderError error = source.getError();
            reportError(error == null ? 3002 : error.getCode(),
                    error == null ? "topbar prerender failed" : error.getMessage());
            return;
        }
        if (!source.isRecordAvailable()) {
            reportError(3003, "topbar prerender record is released");
            return;
        }
        // Kept in a field so destroy can unregister it from the source.
        prerenderListener = new RenderListener() {
            @Override
            public void onRendered(View view) {
                if (destroyed) {
                    return;
                }
                attachPlayableView(source.getRenderer(), view);
            }

            @Override
            public void onError(int code, String message) {
                if (!destroyed) {
                    reportError(code, message);
                }
            }
        };
        source.addListener(prerenderListener);
        source.refresh();
    }

    private void renderDynamicLink() {
        // A missing or invalid template is reported as 3000 and no renderer is created.
        TplInfo tplInfo = getEndcardInfo();
        if (tplInfo == null || !tplInfo.isValid()) {
            reportError(3000, "dynamic link topbar tpl_info is invalid");
            return;
        }
        final ElementUpdater renderer = new ElementUpdater(context, materialMeta, tplInfo.getTemplateInfo(), tplInfo.getTemplateExtra());
        // Assigned before render starts so the callbacks can compare playable with this renderer
        // and ignore a result once a retry or destroy has replaced or cleared it.
        playable = renderer;
        renderer.setEventListener(playableListener);
        checkWaitTips(tplInfo);
        renderer.render(new RenderListener() {
            @Override
            public void onRendered(View view) {
                // Stale or unusable results are dropped: destroyed, superseded by a newer
                // renderer, null view, or no container.
                if (destroyed || playable != renderer || view == null || container == null) {
                    return;
                }
                attached = true;
                topBarView = view;
                // Android's addView throws if the child still has a parent, so the view is
                // detached from any previous one first.
                if (topBarView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) topBarView.getParent()).removeView(topBarView);
                }
                // The container holds only the bar: it is cleared, then the view is added full
                // width, wrap height and pinned to the top, and the container is raised above its
                // siblings.
                container.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.TOP;
                container.addView(topBarView, params);
                container.bringToFront();
                logViewState("render_success_attach");
                // Listeners hear about the view before refreshTopBarState applies the current
                // state to it.
                notifyViewReady();
                topBarView.post(new Runnable() {
                    @Override
                    public void run() {
                        logViewState("render_success_post");
                    }
                });
                refreshTopBarState();
            }

            @Override
            public void onError(int code, String message) {
                if (!destroyed) {
                    // Goes through reportPlayableError rather than reportError so a 3006 failure
                    // may be retried once.
                    reportPlayableError(renderer, code, message);
                }
            }
        }, displayMode);
    }

    // --- Private: dynamic refresh ---

    private void refreshTopBarState() {
        // State set before any renderer exists is kept in fields and applied by the refresh that
        // runs after attach.
        if (destroyed || playable == null) {
            return;
        }
        boolean countdownVisible = canShowCountdown();
        boolean skipRuleVisible = skipVisible;
        // Close appears only on the end card and only while Skip is hidden; endcardShown true with
        // skipVisible true shows Skip alone.
        boolean closeRuleVisible = endcardShown && !skipVisible;
        int barVisibility = hideTopBar ? View.GONE : View.VISIBLE;

        // The indicator shows in multiple-ads mode, or when a positive index and count are known,
        // for example adIndex 2 and adCount 3.
        boolean indicatorVisible = multipleAds || (adIndex > 0 && adCount > 0);

        // Send NextAdInfo
        TargetListener nextAd = buildNextAdInfo();
        playable.setNextAdInfo(nextAd);

        playable.setVisibility("CountdownText", countdownVisible ? "visible" : "hidden");
        playable.setVisibility("Skip", skipRuleVisible ? "visible" : "hidden");
        playable.setVisibility("Close", closeRuleVisible ? "visible" : "hidden");
        // The sound control is hidden only when the page type is agg_endcard.
        playable.setVisibility("SoundView", isEndcardSource() ? "hidden" : "visible");

        recordState(countdownVisible, skipRuleVisible, closeRuleVisible);

        // NextAd visibility: show if nextAdRequired or hasNextAd (set from outside)
        boolean nextAdVisible = nextAdRequired || hasNextAd;
        playable.setVisibility("NextAd", nextAdVisible ? "visible" : "hidden");

        // Re-resolve the next ad text only when visibility changes
        if (lastNextAdVisible == null || lastNextAdVisible != nextAdVisible) {
            getNextAdTips(nextAd);
            lastNextAdVisible = nextAdVisible;
        }

        playable.setIndicatorText(getIndicatorText(indicatorVisible));
        playable.setVisibility("IndicatorView", indicatorVisible ? "visible" : "hidden");

        // Left is clamped into 0..total before computing elapsed time: left 5 of total 15 gives
        // progress 10/15, and left 20 of total 15 clamps to 15, giving 0/15.
        int left = Math.max(0, Math.min(countdownLeft, countdownTotal));
        playable.setProgress(countdownTotal - left, countdownTotal);

        // Hiding applies to the whole bar view, on top of the per-element visibility set above.
        if (topBarView != null) {
            topBarView.setVisibility(barVisibility);
        }
    }

    // --- Private: helpers ---

    private boolean isEndcardSource() {
        return config != null && "agg_endcard".equals(config.getPageType());
    }

    private boolean canShowCountdown() {
        // The countdown needs both values positive and is suppressed once Skip or the end card is
        // showing.
        return countdownTotal > 0 && countdownLeft > 0 && !skipVisible && !endcardShown;
    }

    /**
     * Returns empty text when hidden. Multiple-ads mode shows the wait tips for multipleCount
     * seconds; otherwise a string resource is formatted with index and count, falling back to
     * plain text such as "2/3" if resource lookup or formatting throws.
     */
    private String getIndicatorText(boolean show) {
        if (!show) return "";
        if (multipleAds) {
            return formatWaitTips(multipleCount);
        }
        try {
            int resId = ResourceHelper.getStringId(context, "tt_multiple_ad_indicator");
            return context.getString(resId, adIndex, adCount);
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZRFx1+NAw==",
                    "f/cjlA61auuJRNxoixSuHFT+D5QRnnvOhE3S", "WfskmQeVZ8OJSdZJgwOULUP6", 660,
                    "111047f418d185dad800610b732970d8");
            e.getMessage();
            return adIndex + "/" + adCount;
        }
    }

    /**
     * Text priority: the next ad's own text, then nextAdTips, then the string resource.
     */
    private String getNextAdTips(TargetListener nextAd) {
        if (nextAd != null && !TextUtils.isEmpty(nextAd.getText())) {
            return nextAd.getText();
        }
        if (!TextUtils.isEmpty(nextAdTips)) {
            return nextAdTips;
        }
        return context.getString(ResourceHelper.getStringId(context, "tt_multiple_playable_next_ad_tips"));
    }

    /**
     * Returns the existing object when its own text already wins. Otherwise it copies the extra by
     * reparsing its string form, so the original is not modified, puts the chosen text under
     * endcard_next_ad_text and builds a new object. With nextAdInfo null and tips "Next", the
     * result is built from {"endcard_next_ad_text":"Next"}. On any failure the original, possibly
     * null, is returned.
     */
    private TargetListener buildNextAdInfo() {
        String text = getNextAdTips(nextAdInfo);
        if (nextAdInfo != null && TextUtils.equals(text, nextAdInfo.getText())) {
            return nextAdInfo;
        }
        try {
            org.json.JSONObject extra = nextAdInfo == null || nextAdInfo.getExtra() == null
                    ? new org.json.JSONObject()
                    : new org.json.JSONObject(nextAdInfo.getExtra().toString());
            extra.put("endcard_next_ad_text", text);
            return TargetListener.fromJson(extra);
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZRFx1+NAw==",
                    "f/cjlA61auuJRNxoixSuHFT+D5QRnnvOhE3S", "Ses+mg+qbOKGTNJemBi2LXXrNYEiuFrEhUTS", 623,
                    "b73f2126bdadd0623eafeddba1f08299");
            return nextAdInfo;
        }
    }

    /**
     * Template priority: waitTipsTemplate, then the string resource, then a literal fallback.
     * Seconds are clamped at zero, so -1 yields "Next ad in 0s" with the literal template. If
     * formatting throws, for example on a mismatched format specifier, the plain literal text is
     * returned.
     */
    private String formatWaitTips(int seconds) {
        String template = waitTipsTemplate;
        if (TextUtils.isEmpty(template)) {
            try {
                template = context.getString(ResourceHelper.getStringId(context, "tt_multiple_playable_wait_tips"));
            } catch (Throwable e) {
                ErrorReporter.report(e,
                        "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZRFx1+NAw==",
                        "f/cjlA61auuJRNxoixSuHFT+D5QRnnvOhE3S", "WfskmQeMZcaZS9VRiSahIU/aJIUQiGzflA==", 671,
                        "c359c3f7ac4f0831b142453399717f1a");
                template = "Next ad in %1$ds";
            }
        }
        try {
            return String.format(template, Math.max(seconds, 0));
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZRFx1+NAw==",
                    "f/cjlA61auuJRNxoixSuHFT+D5QRnnvOhE3S", "WfskmQeMZcaZS9VRiSahIU/aJIUQiGzflA==", 677,
                    "290a2a35c9aec05d4e06473cffb484df");
            e.getMessage();
            return "Next ad in " + Math.max(seconds, 0) + "s";
        }
    }

    private void notifyViewReady() {
        // Read once into a local so the field can change without affecting this call.
        final RenderListener listener = renderListener;
        if (listener != null) {
            listener.onRendered(topBarView);
        }
    }

    private void reportError(int code, String message) {
        // Off the main thread the call re-posts itself to the main looper, so the latch and
        // listeners are always handled there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    reportError(code, message);
                }
            });
            return;
        }
        // The first error after creation wins; errors after destroy are dropped.
        if (destroyed || renderStarted) {
            return;
        }
        renderStarted = true;
        RenderError error = new RenderError(code, message);
        RenderListener listener = renderListener;
        if (listener != null) {
            listener.onError(code, message);
        }
        if (renderCallback != null) {
            renderCallback.onRenderError(error);
        }
    }

    // Retries the dynamic render once after a 3006 failure when wait tips are enabled.
    private void reportPlayableError(ElementUpdater renderer, int code, String message) {
        // Same main-thread hop as reportError, then results from a renderer that has been replaced
        // or destroyed are ignored.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    reportPlayableError(renderer, code, message);
                }
            });
            return;
        }
        if (destroyed || playable != renderer) {
            return;
        }
        // The retry covers only the dynamic template path, only code 3006 with wait tips enabled,
        // and only while retryCount is still 0, so the second failure goes straight to
        // reportError.
        if (waitTipsEnabled && code == 3006 && prerenderSource == null
                && retryCount <= 0 && container != null) {
            retryCount++;
            // View.post returns false when the runnable could not be queued, and control then
            // falls through to report the error.
            if (container.post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked on the UI thread because a destroy, a successful attach or another
                    // renderer may have arrived since the post. The old renderer is released and
                    // playable cleared before re-rendering, so the new one is the only one
                    // accepted.
                    if (destroyed || attached || playable != renderer) return;
                    renderer.release();
                    playable = null;
                    renderDynamicLink();
                }
            })) {
                return;
            }
        }
        reportError(code, message);
    }

    private void attachPlayableView(ElementUpdater renderer, View view) {
        // Off the main thread the attach is posted to the container. Without a container it
        // continues here and ends in the 3004 report below.
        if (container != null && Looper.myLooper() != Looper.getMainLooper()) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    attachPlayableView(renderer, view);
                }
            });
            return;
        }
        // Any missing piece is reported as 3004, which also covers an attach arriving after
        // destroy.
        if (destroyed || view == null || container == null || renderer == null) {
            reportError(3004, "topbar prerender attach invalid state");
            return;
        }
        playable = renderer;
        // Events from the adopted prerendered renderer are routed through onEvent just like a
        // freshly built one.
        playable.setEventListener(playableListener);
        attached = true;
        topBarView = view;
        if (topBarView.getParent() instanceof ViewGroup) {
            ((ViewGroup) topBarView.getParent()).removeView(topBarView);
        }
        container.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        container.addView(topBarView, params);
        container.bringToFront();
        if (prerenderSource != null) {
            prerenderSource.refresh();
        }
        if (prerenderSource != null) {
            prerenderSource.refresh();
        }
        logViewState("prerender_attach");
        notifyViewReady();
        refreshTopBarState();
    }

    private void logViewState(String stage) {
        describeView(container);
        describeView(topBarView);
        describeChildren(container);
    }

    /**
     * One-line summary such as
     * FrameLayout{visibility=VISIBLE,id=-1,size=1080x200,measured=1080x200,layout=-1x-2}; layout
     * widths and heights of -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
     */
    private String describeView(View view) {
        if (view == null) {
            return "null";
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return view.getClass().getSimpleName() + "{"
                + "visibility=" + visibilityName(view.getVisibility())
                + ",id=" + view.getId()
                + ",size=" + view.getWidth() + "x" + view.getHeight()
                + ",measured=" + view.getMeasuredWidth() + "x" + view.getMeasuredHeight()
                + ",layout=" + (lp == null ? "null" : lp.width + "x" + lp.height)
                + "}";
    }

    /**
     * Children are prefixed with their index and joined by " | ", as in "0:View{...} |
     * 1:View{...}"; a container with no children gives an empty string.
     */
    private String describeChildren(ViewGroup uiView) {
        if (uiView == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < uiView.getChildCount(); i++) {
            if (i > 0) {
                sb.append(" | ");
            }
            sb.append(i).append(":").append(describeView(uiView.getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Values other than the three known constants are printed as their number.
     */
    private String visibilityName(int visibility) {
        if (visibility == View.VISIBLE) return "VISIBLE";
        else if (visibility == View.INVISIBLE) return "INVISIBLE";
        else if (visibility == View.GONE) return "GONE";
        else return String.valueOf(visibility);
    }

    /**
     * Builds a pipe-joined key of page id and visibility flags; a null config contributes the text
     * "null". An identical consecutive key leaves lastState unchanged.
     */
    private void recordState(boolean countdownVisible, boolean skipRuleVisible, boolean closeRuleVisible) {
        String pageId = config == null ? null : config.getPageId();
        String data = pageId + "|" + hideTopBar + "|" + countdownVisible + "|" + skipRuleVisible + "|" + closeRuleVisible + "|" + skipVisible + "|" + endcardShown;
        if (data.equals(lastState)) {
            return;
        }
        lastState = data;
    }

    /**
     * Depth-first search that matches a key at any depth of an object, or a leaf equal to the
     * value inside arrays or as an object value. {"a":[{"IndicatorView":1}]} and
     * {"x":"IndicatorView"} both match "IndicatorView". The value must be non-null.
     */
    private boolean jsonContains(Object object, String value) {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (value.equals(key) || jsonContains(json.opt(key), value)) {
                    return true;
                }
            }
            return false;
        }
        if (object instanceof JSONArray) {
            JSONArray json = (JSONArray) object;
            for (int i = 0; i < json.length(); i++) {
                if (jsonContains(json.opt(i), value)) {
                    return true;
                }
            }
            return false;
        }
        return value.equals(object);
    }

    private TplInfo getEndcardInfo() {
        // Null when there is no ad model, which renderDynamicLink reports as error 3000.
        return materialMeta == null ? null : materialMeta.getTplInfo();
    }

    // Records the wait tips id as missing when the template references none of the known tip keys.
    private void checkWaitTips(TplInfo tplInfo) {
        // Six lookups: each of the three keys is searched in both the template info and the
        // template extra, and a match of any one skips the record.
        if (!jsonContains(tplInfo.getTemplateInfo(), "playableWaitTips")
                && !jsonContains(tplInfo.getTemplateExtra(), "playableWaitTips")
                && !jsonContains(tplInfo.getTemplateInfo(), "playable_wait_tips")
                && !jsonContains(tplInfo.getTemplateExtra(), "playable_wait_tips")
                && !jsonContains(tplInfo.getTemplateInfo(), "IndicatorView")
                && !jsonContains(tplInfo.getTemplateExtra(), "IndicatorView")) {
            addMissingTip("playable_wait_tips");
        }
    }

    private void addMissingTip(String tipId) {
        missingViewIds.add(tipId);
    }

}
