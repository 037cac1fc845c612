/*
 * Drives one reward-ad page: it binds an ad loader to either a native video frame or an express
 * (template) view, reacts to host visibility, hide and state changes, and turns video player
 * callbacks into named events for a TargetFilter listener. bind() must run before player callbacks
 * count, because isCurrentPage() needs the stored EndcardHandler and AdMaterial. The shared
 * terminated flag lets exactly one terminal outcome (complete, error, timeout or legacy endcard)
 * run per registerPlayback(). The generation counter invalidates stale prerender results.
 * lifecycleVisible pairs showEndcardPage() with detachAd(). The feedback flags defer or pause
 * playback while a dialog or focus loss is in progress.
 */
package com.bytedance.sdk.openadsdk.dynamic.resolve;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.component.reward.RewardLogger;
import com.bytedance.sdk.openadsdk.component.reward.loader.RewardAdLoader;
import com.bytedance.sdk.openadsdk.component.reward.orientation.AdBinder;
import com.bytedance.sdk.openadsdk.component.reward.orientation.ExpressController;
import com.bytedance.sdk.openadsdk.component.reward.orientation.RewardContext;
import com.bytedance.sdk.openadsdk.dynamic.resolve.VideoController;
import com.bytedance.sdk.openadsdk.component.reward.view.ExpressLayout;
import com.bytedance.sdk.openadsdk.component.reward.view.ExpressView;
import com.bytedance.sdk.openadsdk.component.reward.view.VideoFrameView;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.AdModelHelper;
import com.bytedance.sdk.openadsdk.core.model.FallbackInfo;
import com.bytedance.sdk.openadsdk.core.model.NativeInfo;
import com.bytedance.sdk.openadsdk.core.tracking.NativeAdWrapper;
import com.bytedance.sdk.openadsdk.core.tracking.event.ResponseType;
import com.bytedance.sdk.openadsdk.core.video.player.listener.ResultCallback;
import com.bytedance.sdk.openadsdk.endcard.DurationResult;
import com.bytedance.sdk.openadsdk.dynamic.endcard.EndcardEvent;
import com.bytedance.sdk.openadsdk.endcard.EndcardHandler;
import com.bytedance.sdk.openadsdk.dynamic.endcard.callback.PrerenderCallback;
import com.bytedance.sdk.openadsdk.dynamic.model.AdMaterial;
import com.bytedance.sdk.openadsdk.ad.pagemanager.ActiveAdHolder;
import com.bytedance.sdk.openadsdk.dynamic.pagemanager.PageLogger;
import com.bytedance.sdk.openadsdk.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.stats.counter.EventCounter;
import com.bytedance.sdk.openadsdk.utils.DeviceUtils;
import com.bytedance.sdk.openadsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import unnamed.PlayerCallback;

/**
 * Acts as the fallback handler, the ad target and the binder host for one page, so the host, the
 * binder and the player all call back into this single object and its shared flags.
 */
public final class RewardPageController implements AdFallbackHandler, AdTarget, AdBinder.RewardHost {
    /**
     * Set through compareAndSet by every terminal path so the first one wins and later ones return
     * early; only resetState() clears it, when a new PlaybackListener is registered.
     */
    private final AtomicBoolean terminated = new AtomicBoolean(false);
    private final RewardAdLoader adLoader;
    private final RewardContext context;
    private final VideoController videoController;
    private TargetFilter listener;
    private EndcardHandler endcardHandler;
    private AdMaterial material;
    /**
     * Bumped by advanceGeneration(), startPrerender(), reloadExpressAd() and release(); a
     * prerender callback compares its captured value with this one to detect that it has been
     * superseded.
     */
    private int generation;
    /**
     * Runnable posted to the root view by scheduleDisplay(); it is kept so cancelScheduledShow()
     * can remove it on release.
     */
    private Runnable pendingShow;
    /**
     * Delayed error report posted by onVideoError(); any path that calls cancelDelayedError()
     * drops it before it fires.
     */
    private Runnable pendingError;
    /**
     * Once scheduleDisplay() sets this, only release() clears it, so the express view is
     * dispatched at most once between releases.
     */
    private boolean scheduled;
    private boolean bound;
    /**
     * True between showEndcardPage() and detachAd() or release(); tryUpdateProgress() ignores
     * progress while it is false.
     */
    private boolean lifecycleVisible;
    /**
     * Remembers that openFeedback() paused a playing video, so closeFeedback() restores the frame
     * and counts the resume.
     */
    private boolean resumeOnFeedbackClose;
    private volatile boolean released;
    private boolean expressNotified;
    private boolean completionReported;
    private boolean progressStarted;
    private boolean feedbackShowing;
    /**
     * Set when feedback opens while the video is already ready; closeFeedback() then only restores
     * the layer instead of resuming playback.
     */
    private boolean pendingEndcard;
    /**
     * A showEndcardPage() request that was deferred because feedback was pending; closeFeedback()
     * or onDismiss() replays it, and onHidden() or onStateChanged() drops it.
     */
    private boolean showAfterFeedback;
    /**
     * Set when the host state arrives with the video ready; the next player state 1 resumes
     * playback instead of being dispatched.
     */
    private boolean hostResumePending;
    /**
     * Counts actual endcard page shows; zero marks the first show when backup playback is started.
     */
    private int showCount;

    public RewardPageController(RewardContext context, RewardAdLoader adLoader) {
        this.context = context;
        // The video controller is read once from the context and stays null when the context is
        // null; the methods that use it check for null or run only after isCurrentPage().
        this.videoController = context != null ? context.videoController : null;
        this.adLoader = adLoader;
    }

    @Override
    public void onBind(ActiveAdHolder holder) {
        currentPageId();
        isExpressAd();
        trackEvent("page_enter", "bound=" + bound + ",renderPath=" + (isExpressAd() ? "express" : "native"));
        if (adLoader == null || context == null || bound) {
            return;
        }
        refreshLayout();
        if (isExpressAd()) {
            currentPageId();
            bound = true;
            return;
        }
        FrameLayout videoFrame = context.videoFrame == null ? null : context.videoFrame.getFrameLayout();
        currentPageId();
        Objects.toString(videoFrame);
        trackEvent("native_bind_start", "videoFrame=" + describe(videoFrame) + ",bindAd=true,bindVideoAd=true");
        // The visit is recorded before the frame is attached, so the recorder timestamp precedes
        // any render work on this page.
        recordPageVisit();
        adLoader.attachFrame(videoFrame);
        // The listener hears notifyReady before startRender(), so it can react before rendering
        // begins.
        if (listener != null) {
            listener.notifyReady(currentPageId());
        }
        adLoader.startRender();
        bound = true;
    }

    @Override
    public View getView() {
        currentPageId();
        if (context == null) {
            return null;
        }
        return context.rootView;
    }

    @Override
    public void bind(EndcardHandler handler, AdMaterial material) {
        endcardHandler = handler;
        this.material = material;
        currentPageId();
        isExpressAd();
        registerPlayback();
        registerListener();
    }

    @Override
    public void setEventListener(TargetFilter listener) {
        this.listener = listener;
    }

    @Override
    public void onVisible(DurationResult reason) {
        currentPageId();
        Objects.toString(reason);
        isExpressAd();
        trackEvent("page_visible", "reason=" + reason + ",renderPath=" + (isExpressAd() ? "express" : "native"));
        if (context != null) {
            context.visible = true;
        }
        showEndcardPage();
        refreshLayout();
        if (isFeedbackPending()) {
            currentPageId();
            Objects.toString(reason);
            return;
        }
        if (isExpressAd()) {
            scheduleDisplay();
        } else if (videoController != null) {
            videoController.restoreFrame();
        }
    }

    /**
     * Readiness is read before the bump so the log reports the generation that was active; the
     * increment alone makes any outstanding prerender callback discard its result.
     */
    public void advanceGeneration() {
        int generationBefore = generation;
        boolean targetReady = isMaterialReady();
        generation++;
        if (context != null && context.expressController != null) {
            context.expressController.prepare();
        }
        currentPageId();
        if (targetReady) {
            PageLogger.info("ad page", "pageId=" + currentPageId() + ", generation=" + generationBefore);
        }
    }

    @Override
    public boolean attach() {
        currentPageId();
        if (context == null || context.adBinder == null || adLoader == null) {
            return false;
        }
        context.adBinder.setHost(this);
        context.adBinder.setLoader(adLoader);
        return true;
    }

    public void onReset(String adId) {
        currentPageId();
        if (videoController != null) {
            videoController.reset();
        }
    }

    @Override
    public void onHidden(EndcardEvent reason) {
        currentPageId();
        Objects.toString(reason);
        showAfterFeedback = false;
        hostResumePending = false;
        stopPlayback();
        detachAd();
    }

    @Override
    public void onStateChanged(DurationResult state) {
        currentPageId();
        Objects.toString(state);
        debugLayout();
        showAfterFeedback = false;
        if (state == DurationResult.HOST && videoController != null && videoController.isReady()) {
            hostResumePending = true;
        }
        detachAd();
    }

    /**
     * Works only for express ads with an express controller and returns false otherwise. It bumps
     * the generation and captures it, so a result that arrives after another prerender, reload or
     * release is ignored. The display is scheduled right away rather than after the render result.
     */
    public boolean startPrerender(final PrerenderCallback callback) {
        if (!isExpressAd() || context == null || context.expressController == null) {
            currentPageId();
            isExpressAd();
            return false;
        }
        final int generationBefore = ++generation;
        // Holds elapsedRealtime() milliseconds; the cost below is logged in milliseconds and
        // clamped at zero.
        final long startNanoTime = SystemClock.elapsedRealtime();
        final String activeAdId = currentAdId();
        currentPageId();
        PageLogger.verbose(
                "ad page",
                "active=" + activeAdId + ", target=" + currentPageId() + ", mode=prerender, generation=" + generationBefore
        );
        context.expressController.render(currentPageId(), new ExpressController.RenderCallback() {
            @Override
            public void onRenderResult(boolean success, int errorCode, String message) {
                // A newer prerender or a release has superseded this request.
                if (generationBefore != generation) {
                    currentPageId();
                    return;
                }
                currentPageId();
                String summaryLog = "active=" + activeAdId + ", target=" + currentPageId() +
                        ", mode=prerender, generation=" + generationBefore + ", cost=" + Math.max(SystemClock.elapsedRealtime() - startNanoTime, 0L) + "ms";
                if (success) {
                    PageLogger.debug("ad page", summaryLog);
                } else {
                    PageLogger.error("ad page", summaryLog + ", code=" + errorCode + ", message=" + message);
                }
                if (callback != null) {
                    callback.onResult(success, errorCode, message);
                }
            }
        });
        currentPageId();
        scheduleDisplay();
        return true;
    }

    public boolean reloadExpressAd() {
        // Returns false when there is no express controller; otherwise it bumps the generation so
        // pending prerender results are dropped, and returns whatever finishRender() reports.
        if (context == null || context.expressController == null) {
            return false;
        }
        int generationBefore = generation;
        boolean targetReady = isMaterialReady();
        generation++;
        currentPageId();
        context.expressController.isRendered();
        context.expressController.isActivated();
        if (targetReady) {
            PageLogger.info("ad page", "pageId=" + currentPageId() + ", generation=" + generationBefore + ", reason=activated_before_result");
        }
        return context.expressController.finishRender();
    }

    public void registerPlayback() {
        // Resets the terminal and progress state and installs a new PlaybackListener; calling it
        // again starts a fresh playback cycle in which a new terminal outcome may run.
        if (videoController == null) {
            return;
        }
        currentPageId();
        resetState();
        videoController.registerCallback(new PlaybackListener());
    }

    public boolean isExpressReady() {
        // True once the express controller reports its view as rendered; false if the context or
        // controller is missing.
        return context != null && context.expressController != null && context.expressController.isRendered();
    }

    public boolean isMaterialReady() {
        // True once the express controller reports activation; advanceGeneration() and
        // reloadExpressAd() use it to decide whether to log.
        return context != null && context.expressController != null && context.expressController.isActivated();
    }

    @Override
    public void release() {
        currentPageId();
        released = true;
        cancelScheduledShow();
        debugLayout();
        if (videoController != null) {
            videoController.setResultCallback(null);
        }
        stopPlayback();
        if (adLoader != null) {
            adLoader.destroy();
        } else if (videoController != null) {
            videoController.clearBindings();
        }
        listener = null;
        endcardHandler = null;
        material = null;
        scheduled = false;
        generation++;
        lifecycleVisible = false;
        hostResumePending = false;
        debugLayout();
    }

    /**
     * True only when the material's ad id equals the id of the active, unreleased holder; every
     * player callback and terminal path checks this before acting.
     */
    private boolean isCurrentPage() {
        if (endcardHandler == null || material == null || material.getAdId() == null) {
            return false;
        }
        ActiveAdHolder holder = endcardHandler.getHolder();
        return holder != null && !holder.isReleased() && material.getAdId().equals(holder.getAdId());
    }

    private String currentPageId() {
        // Null before bind() and after release(), which also makes the logged pageId "null".
        return material == null ? null : material.getAdId();
    }

    private String currentAdId() {
        // Id of the ad the endcard handler currently holds, which may differ from this page's own
        // id; startPrerender() logs both.
        ActiveAdHolder holder = endcardHandler == null ? null : endcardHandler.getHolder();
        return holder == null ? null : holder.getAdId();
    }

    private boolean isExpressAd() {
        return context != null && context.adModel != null && context.adModel.isExpress();
    }

    /**
     * Returns -1 for a missing view so the log can tell it apart from the real View visibility
     * constants.
     */
    private int visibilityOf(View view) {
        if (view == null) {
            return -1;
        }
        return view.getVisibility();
    }

    /**
     * Formats as simple class name plus hex identity hash, for example "FrameLayout@1a2b3c",
     * without calling the object's own toString().
     */
    private String describe(Object o) {
        if (o == null) {
            return "null";
        }
        return o.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(o));
    }

    // Diagnostic summary of the express layout state.
    private String debugLayout() {
        ExpressView expressView;
        if (context != null && context.expressLayout != null) {
            expressView = context.expressLayout.getExpressView();
        } else {
            expressView = null;
        }
        return "expressLayout=" + describe(context != null ? context.expressLayout : null)
                + ", expressView=" + describe(expressView)
                + ", expressViewVisibility=" + visibilityOf(expressView)
                + ", express=" + isExpressAd()
                + ", lifecycleVisible=" + lifecycleVisible;
    }

    private String buildAdKey() {
        // Joins ad id, creative id and request id with "#", giving for example "a#c#r"; it returns
        // null without a model.
        if (context != null && context.adModel != null) {
            return context.adModel.getAdId() + "#" + context.adModel.getCreativeId() + "#" + context.adModel.getRequestId();
        }
        return null;
    }

    private void trackEvent(String event, String detail) {
        // The show order becomes -1 when there is no context, so the log line is still produced.
        String pageInfo = "dynamic:pageId=" + currentPageId() + ",adShowOrder=" + (context == null ? -1 : context.getShowOrder());
        RewardLogger.log("dynamic", event, pageInfo, context == null ? null : context.adModel, context, adLoader, detail);
    }

    private void registerListener() {
        if (videoController == null) {
            return;
        }
        // Player results are posted to the UI thread, so onPlayerStateChanged() reads the page
        // flags on the main thread.
        videoController.setResultCallback(new ResultCallback() {
            @Override
            public void onResult(final int state) {
                ThreadUtils.runOnUiThread(() -> {
                    onPlayerStateChanged(state);
                });
            }
        });
    }

    private void onPlayerStateChanged(int state) {
        // Nothing is dispatched once a terminal outcome has run or the page is no longer current.
        // A state 1 with an armed host resume clears the flag and resumes a ready video without
        // dispatching. Otherwise a state 1 on a ready video is swallowed, while any other state
        // goes out as "player_state_changed", for example {"state": 2}.
        if (listener == null || terminated.get() || !isCurrentPage()) {
            return;
        }
        if (state == 1 && hostResumePending) {
            hostResumePending = false;
            if (videoController.isReady()) {
                currentPageId();
                videoController.resume();
                return;
            }
            currentPageId();
        }
        if (state != 1 || !videoController.isReady()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("state", Integer.valueOf(state));
            listener.dispatch(currentPageId(), "player_state_changed", params);
        }
    }

    private void resetState() {
        // Called on every registerPlayback() so a new playback cycle can report completion and a
        // terminal outcome again; any delayed error from the earlier cycle is cancelled.
        terminated.set(false);
        progressStarted = false;
        completionReported = false;
        cancelDelayedError();
        if (context != null && context.expressLayout != null) {
            // Express layouts start with video disabled and the mask hidden; the terminal paths
            // later flip these.
            context.expressLayout.setVideoEnabled(false);
            context.expressLayout.setMaskVisible(false);
        }
    }

    private void refreshLayout() {
        // Re-attaches the layout helper to the handler after each refresh when a handler exists.
        if (context == null || context.layoutHelper == null) {
            currentPageId();
            return;
        }
        currentPageId();
        context.layoutHelper.refresh();
        if (context.handler != null) {
            context.layoutHelper.attach(context.handler);
        }
    }

    private void scheduleDisplay() {
        // Returns when released, when there is no express controller or when a display is already
        // scheduled. With a root view the render is posted to the view's queue and rechecks
        // released when it runs; without one it renders synchronously.
        if (released || context == null || context.expressController == null || scheduled) {
            currentPageId();
            return;
        }
        currentPageId();
        scheduled = true;
        View root = context.rootView;
        if (root == null) {
            renderExpressView();
        } else {
            pendingShow = new Runnable() {
                @Override
                public void run() {
                    pendingShow = null;
                    if (released) {
                        return;
                    }
                    renderExpressView();
                }
            };
            root.post(pendingShow);
        }
    }

    private void cancelScheduledShow() {
        // Removal from the root is skipped when the root is gone, but the reference is always
        // cleared so the runnable is not removed twice.
        Runnable pending = pendingShow;
        if (pending == null) {
            return;
        }
        View root = context != null ? context.rootView : null;
        if (root != null) {
            root.removeCallbacks(pending);
        }
        pendingShow = null;
    }

    private void renderExpressView() {
        // A controller that already holds material only gets the current ad model. Otherwise the
        // container is measured and the two values, logged as width x height in dp, initialize the
        // express view. Both paths record a page visit first.
        if (released) {
            return;
        }
        if (context == null || context.expressController == null || context.layoutHelper == null) {
            currentPageId();
            trackEvent("express_dispatch_skipped", "reason=missing_dependency");
            return;
        }
        if (context.expressController.hasMaterial()) {
            currentPageId();
            trackEvent("express_dispatch", "action=updateMaterialData");
            recordPageVisit();
            context.expressController.updateMaterial(context.adModel);
            return;
        }
        currentPageId();
        float[] render = context.layoutHelper.measure(context.containerSize);
        trackEvent("express_dispatch", "action=initExpressView,containerDp=" + render[0] + "x" + render[1]);
        recordPageVisit();
        context.expressController.initView(render);
    }

    private void recordPageVisit() {
        // Stamps this page id with wall-clock milliseconds; nothing is recorded without a handler
        // or recorder.
        if (endcardHandler == null || endcardHandler.getRecorder() == null) {
            return;
        }
        endcardHandler.getRecorder().record(currentPageId(), System.currentTimeMillis());
    }

    /**
     * Only registerPlayback() creates it, through the private constructor; each instance forwards
     * player events into the outer controller's shared state.
     */
    public final class PlaybackListener implements PlayerCallback {
        private PlaybackListener() {
        }

        @Override
        public void onRenderStart() {
            currentPageId();
            if (!isCurrentPage() || terminated.get()) {
                return;
            }
            videoController.stop();
            trackEvent("media_render_start", "playerCallback=true");
            recordPageVisit();
        }

        @Override
        public void onProgress(long currentMs, long totalMs) {
            if (!tryUpdateProgress(currentMs, totalMs)) {
                return;
            }
            cancelDelayedError();
            updateProgress(currentMs, totalMs);
            int percent = percent(currentMs, totalMs);
            checkCompletion(currentMs, totalMs, percent);
            if (listener != null) {
                listener.dispatch(currentPageId(), "video_progress", buildProgressParams(currentMs, totalMs, percent));
            }
        }

        private void checkCompletion(long currentMs, long totalMs, int percent) {
            // progressStarted flips on the first counted tick; completionReported flips once, at
            // the first tick of 99 percent or more, and resetState() clears both.
            if (!progressStarted) {
                progressStarted = true;
                currentPageId();
            }
            if (completionReported || percent < 99) {
                return;
            }
            completionReported = true;
            currentPageId();
        }

        private Map<String, Object> buildProgressParams(long currentMs, long totalMs, int percent) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("currentMs", Long.valueOf(currentMs));
            params.put("durationMs", Long.valueOf(totalMs));
            params.put("percent", Integer.valueOf(percent));
            params.put("progressPermille", Integer.valueOf(permille(currentMs, totalMs, percent)));
            params.put("source", "video_controller");
            return params;
        }

        private int permille(long currentMs, long totalMs, int percent) {
            // With a duration it uses milliseconds, for example 15000 of 30000 gives 500. With no
            // duration it falls back to percent times ten, clamped to 0..1000.
            if (totalMs > 0) {
                return (int) Math.max(0L, Math.min(1000L, currentMs * 1000L / totalMs));
            }
            return Math.max(0, Math.min(1000, percent * 10));
        }

        private int percent(long currentMs, long totalMs) {
            // Integer division rounds down: 29700 of 30000 gives 99, which is enough for
            // checkCompletion(), while a zero or negative duration gives 0.
            if (totalMs <= 0) {
                return 0;
            }
            return (int) Math.max(0L, Math.min(100L, currentMs * 100L / totalMs));
        }

        @Override
        public void onComplete(long currentMs, int percent) {
            currentPageId();
            if (!isCurrentPage() || !terminated.compareAndSet(false, true)) {
                currentPageId();
                return;
            }
            stopPlayback();
            videoController.updateProgress(currentMs, currentMs);
            if (isExpressAd() && context.expressLayout != null) {
                context.expressLayout.setMaskVisible(false);
                context.expressLayout.setVideoEnabled(true);
            } else {
                context.containerVisible.set(true);
            }
            checkSkipSupport();
            trackEvent("media_complete", "totalPlayTime=" + currentMs + ",percent=" + percent);
            if (listener != null) {
                listener.dispatch(currentPageId(), "play_complete", null);
            }
        }

        @Override
        public void onError(long currentMs, int percent) {
            // Ignored for stale pages or after a terminal outcome. If the controller still reports
            // playing, the report is delayed through onVideoError() and can be cancelled by later
            // progress; otherwise it is reported at once.
            currentPageId();
            if (!isCurrentPage() || terminated.get()) {
                return;
            }
            videoController.stop();
            clearAdFrame();
            if (videoController.isPlaying()) {
                onVideoError(currentMs, percent);
            } else {
                reportMediaError(currentMs, percent, 0, "video player error", "video_controller");
            }
        }

        @Override
        public void onTimeout() {
            // Player timeouts use "play_timeout", which unlike "start_timeout" does no ad-event
            // logging and no linear error report.
            currentPageId();
            onPlayTimeout("play_timeout", "video_controller");
        }
    }

    private boolean tryUpdateProgress(long currentMs, long totalMs) {
        // Counts a tick only for a live, shown, current page. If the context is not visible, a
        // playing video is paused. A set context.started flag drops the tick, and an express video
        // that is not playing is stopped. Only a counted tick pushes progress into the controller.
        if (context == null || videoController == null || terminated.get() || !lifecycleVisible || !isCurrentPage()) {
            return false;
        }
        if (!context.visible) {
            if (videoController.isPlaying()) {
                videoController.pause();
            }
            return false;
        }
        if (context.started.get()) {
            return false;
        }
        if (isExpressAd() && !videoController.isPlaying()) {
            videoController.stop();
            return false;
        }
        videoController.updateProgress(currentMs, totalMs);
        return true;
    }

    private void updateProgress(long currentMs, long totalMs) {
        // Whole elapsed seconds rounded down, for example 12999 ms gives 12; this feeds the
        // countdown and the express timer.
        int seconds = (int) (currentMs / 1000L);
        // Each tick pauses a playing video while an interruption or feedback is flagged, so
        // playback cannot run on behind a dialog.
        if ((context.interrupted.get() || context.feedbackOpen.get()) && videoController.isPlaying()) {
            videoController.pause();
        }
        if (context.showCountdown) {
            VideoFrameView videoFrame = context.videoFrame;
            if (videoFrame != null) {
                videoFrame.setCountdown(seconds);
            }
        }
        if (isExpressAd()) {
            ExpressLayout expressLayout = context.expressLayout;
            if (expressLayout != null && expressLayout.getExpressView() != null) {
                // The express timer shows remaining seconds while receiving elapsed seconds; for
                // 18000 of 30000 it shows "12".
                int remaining = remainingSeconds(currentMs, totalMs);
                context.expressLayout.getExpressView().setTime(String.valueOf(remaining), seconds, 0, false);
                context.expressLayout.getExpressView().updateProgress(currentMs, totalMs);
            }
        }
    }

    // Whole seconds left, rounded up.
    private int remainingSeconds(long currentMs, long totalMs) {
        // For a 30000 ms video, 28999 ms gives 2 and 29001 ms gives 1; once current reaches the
        // total, or with no duration, it gives 0.
        if (totalMs > 0L && currentMs < totalMs) {
            return (int) Math.max(0L, (totalMs - currentMs + 999L) / 1000L);
        }
        return 0;
    }

    private void checkSkipSupport() {
        // Unlocks skipping after completion. A pending skip on a native ad gets state 1, and
        // render type 21 is marked skip-ready, each refreshing the frame; the "skip" control is
        // enabled unless the model customizes skipping.
        AdModel adModel = context.adModel;
        if (adModel == null || context.videoFrame == null) {
            return;
        }
        if (!isExpressAd() && adModel.isSkipPending()) {
            adModel.setSkipState(1);
            context.videoFrame.refreshView();
        }
        if (adModel.getRenderType() == 21 && !adModel.isSkipReady()) {
            adModel.setSkipReady(true);
            context.videoFrame.refreshView();
        }
        if (!AdModel.isSkipCustomized(adModel)) {
            videoController.setControlEnabled("skip", true);
        }
    }

    private void clearAdFrame() {
        // Resets the frame's fallback info when present; error and timeout paths call it before
        // reporting.
        VideoFrameView videoFrame = context.videoFrame;
        if (videoFrame != null) {
            FallbackInfo fallbackInfo = videoFrame.fallbackInfo;
            if (fallbackInfo != null) {
                fallbackInfo.reset();
            }
        }
    }

    private void onVideoError(final long currentMs, final int percent) {
        // Any previous delayed report is cancelled first, so only one can be pending. Without a
        // handler the error is reported at once instead of after the delay.
        cancelDelayedError();
        // Report the error after a 2 s delay unless the pending report is cancelled first.
        pendingError = new Runnable() {
            @Override
            public void run() {
                pendingError = null;
                reportMediaError(currentMs, percent, 0, "video player error", "video_controller");
            }
        };
        Handler handler = context.handler;
        if (handler != null) {
            handler.postDelayed(pendingError, 2000L);
        } else {
            reportMediaError(currentMs, percent, 0, "video player error", "video_controller");
        }
    }

    public void onStartError(int errorCode, String message) {
        // Start failures carry the player's code and message with zero play time, and pass through
        // the same current-page and first-terminal checks.
        currentPageId();
        reportMediaError(0L, 0, errorCode, message, "video_start");
    }

    private void reportMediaError(long totalPlayTime, int percent, int errorCode, String message, String source) {
        // Runs only as the first terminal outcome for the current page. It stops playback, shows
        // the mask over a disabled express video, sets playback state 2, resets the controller,
        // logs and sends "play_error" with the code, message and source.
        if (!isCurrentPage() || !terminated.compareAndSet(false, true)) {
            return;
        }
        stopPlayback();
        if (isExpressAd() && context.expressLayout != null) {
            context.expressLayout.setVideoEnabled(false);
            context.expressLayout.setMaskVisible(true);
        }
        applyPlaybackState(2);
        videoController.reset();
        trackEvent("media_error", "totalPlayTime=" + totalPlayTime + ",percent=" + percent + ",source=" + source);
        fireEvent("play_error", errorCode, message, source);
    }

    private void applyPlaybackState(int state) {
        // The first argument is 1 in the foreground and 0 in the background, followed by the given
        // state.
        int foreground = !videoController.isBackground() ? 1 : 0;
        videoController.setPlaybackState(foreground, state);
    }

    private void fireEvent(String event, int error, String message, String eventSource) {
        // Sends params with code, message and source under the current page id; it does nothing
        // without a listener.
        if (listener == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", Integer.valueOf(error));
        params.put("message", message);
        params.put("source", eventSource);
        listener.dispatch(currentPageId(), event, params);
    }

    public void onLegacyTimeout() {
        // The legacy path uses "start_timeout", which additionally logs "play_video_time_out" and
        // reports a linear ad error.
        currentPageId();
        onPlayTimeout("start_timeout", "legacy_timeout");
    }

    public void onLegacyEndcard() {
        // A legacy endcard counts as completion and consumes the terminal flag, so a later
        // onComplete() or error is ignored. Unlike onComplete() it skips the skip-support and
        // container updates.
        currentPageId();
        if (!isCurrentPage() || !terminated.compareAndSet(false, true)) {
            return;
        }
        stopPlayback();
        if (isExpressAd() && context.expressLayout != null) {
            context.expressLayout.setMaskVisible(false);
            context.expressLayout.setVideoEnabled(true);
        }
        fireEvent("play_complete", 0, "legacy show endcard", "legacy_show_endcard");
    }

    private void onPlayTimeout(String event, String eventSource) {
        // Terminal like errors: it stops playback, clears the fallback info, masks the express
        // video and sets the playback state. Only "start_timeout" logs and reports the linear
        // error, and every timeout then resets the controller and sends the event with message
        // "video timeout".
        if (!isCurrentPage() || !terminated.compareAndSet(false, true)) {
            return;
        }
        stopPlayback();
        clearAdFrame();
        if (isExpressAd() && context.expressLayout != null) {
            context.expressLayout.setVideoEnabled(false);
            context.expressLayout.setMaskVisible(true);
        }
        applyPlaybackState(!videoController.isBackground() ? 1 : 0);
        if ("start_timeout".equals(event)) {
            AdEventLogger.log(context.adModel, "play_video_time_out", context.adTag, null);
            reportLinearError();
        }
        videoController.reset();
        fireEvent(event, 0, "video timeout", eventSource);
    }

    private void reportLinearError() {
        // Each link of the chain from model to native info to wrapper may be null, and the report
        // is skipped if any link is missing.
        AdModel adModel = context.adModel;
        NativeInfo nativeInfo = adModel == null ? null : adModel.getNativeInfo();
        NativeAdWrapper wrapper = nativeInfo == null ? null : nativeInfo.getNativeWrapper();
        if (wrapper != null) {
            wrapper.reportError(ResponseType.GENERAL_LINEAR_AD_ERROR);
        }
    }

    private void stopPlayback() {
        // Cancels the delayed error, stops the controller and removes handler messages 300 and
        // 400, so no queued work from this page runs after a stop.
        cancelDelayedError();
        if (videoController != null) {
            videoController.stop();
        }
        if (context != null && context.handler != null) {
            context.handler.removeMessages(300);
            context.handler.removeMessages(400);
        }
    }

    private void cancelDelayedError() {
        // Removal needs the handler, but the reference is cleared either way so the runnable is
        // not removed twice.
        Runnable pending = pendingError;
        if (pending == null) {
            return;
        }
        if (context != null && context.handler != null) {
            context.handler.removeCallbacks(pending);
        }
        pendingError = null;
    }

    private void detachAd() {
        // Hides the loader only if showEndcardPage() showed it, then clears lifecycleVisible so
        // the next visible event can show it again.
        if (context == null || adLoader == null || !lifecycleVisible) {
            currentPageId();
            debugLayout();
            return;
        }
        currentPageId();
        debugLayout();
        adLoader.hide();
        currentPageId();
        debugLayout();
        lifecycleVisible = false;
        currentPageId();
        debugLayout();
    }

    private void showEndcardPage() {
        // Runs once per visible period. While feedback is pending it only sets showAfterFeedback
        // for closeFeedback() or onDismiss() to replay. Otherwise it prepares the endcard and
        // hides the video frame. If backup is enabled and the video is not ready, it binds the
        // loader and starts playback, passing true as the third argument on every show after the
        // first.
        if (context == null || adLoader == null || lifecycleVisible) {
            return;
        }
        if (isFeedbackPending()) {
            showAfterFeedback = true;
            currentPageId();
            return;
        }
        currentPageId();
        adLoader.prepareEndcard();
        context.visible = true;
        if (context.videoFrame != null) {
            context.videoFrame.hideView();
        }
        if (context.playbackControl != null) {
            context.playbackControl.onEndcardShown();
        }
        if (context.frameController != null) {
            context.frameController.refresh();
        }
        if (adLoader.isBackupEnabled() && context.videoController != null && !context.videoController.isReady()) {
            context.videoController.bindAd(adLoader);
            context.videoController.startPlayback(false, context.skipAllowed, showCount != 0);
        }
        showCount++;
        if (context.expressLayout != null) {
            context.expressLayout.showLayer();
            context.expressLayout.setLayerState(0, false);
        }
        if (context.layoutHelper != null && context.handler != null) {
            context.layoutHelper.attach(context.handler);
        }
        lifecycleVisible = true;
    }

    private void openFeedback() {
        // Ignored if feedback is already showing. A ready video is not paused: the layer goes to
        // state 8 and pendingEndcard is set. Otherwise the loader, a playing video, the frame and
        // the sensor are paused, and resumeOnFeedbackClose records whether the video was actually
        // playing.
        if (context == null || videoController == null || feedbackShowing) {
            return;
        }
        feedbackShowing = true;
        resumeOnFeedbackClose = false;
        pendingEndcard = false;
        if (context.feedbackOpen != null) {
            context.feedbackOpen.set(true);
        }
        if (context.expressLayout != null) {
            context.expressLayout.addHint("feedback");
        }
        if (videoController.isReady()) {
            pendingEndcard = true;
            if (context.expressLayout != null) {
                context.expressLayout.setLayerState(8, false);
            }
            currentPageId();
            return;
        }
        if (adLoader != null) {
            adLoader.pause();
        }
        if (videoController.isPlaying()) {
            videoController.pause();
            resumeOnFeedbackClose = true;
            EventCounter.count(context.adModel, 8);
        }
        if (context.frameController != null) {
            context.frameController.pauseFrame();
        }
        if (context.sensorHelper != null) {
            context.sensorHelper.stop();
        }
        currentPageId();
    }

    private void closeFeedback() {
        // Without a context or controller every feedback flag is cleared and nothing else happens;
        // with nothing pending the call is a no-op.
        if (context == null || videoController == null) {
            feedbackShowing = false;
            resumeOnFeedbackClose = false;
            pendingEndcard = false;
            showAfterFeedback = false;
            return;
        }
        if (!feedbackShowing && !resumeOnFeedbackClose && !pendingEndcard) {
            return;
        }
        // The flags are read before they are cleared, because showEndcardPage() checks
        // isFeedbackPending() and would defer again if feedbackShowing or feedbackOpen were still
        // set.
        boolean showEndcardAfter = pendingEndcard;
        boolean showFrameAfter = showAfterFeedback;
        boolean resumeFrame = resumeOnFeedbackClose;
        feedbackShowing = false;
        pendingEndcard = false;
        showAfterFeedback = false;
        if (context.feedbackOpen != null) {
            context.feedbackOpen.set(false);
        }
        if (context.expressLayout != null) {
            context.expressLayout.removeHint("feedback");
        }
        // The pendingEndcard branch only restores the layer and returns, leaving the loader
        // unbound and the sensor stopped.
        if (showEndcardAfter) {
            if (context.expressLayout != null) {
                context.expressLayout.setLayerState(0, true);
            }
            resumeOnFeedbackClose = false;
            currentPageId();
            return;
        }
        // Feedback state is already cleared here, so showEndcardPage() really shows instead of
        // deferring again.
        if (showFrameAfter) {
            currentPageId();
            showEndcardPage();
        }
        if (adLoader != null) {
            videoController.bindAd(adLoader);
        }
        // The frame is restored only when feedback paused a playing video and no endcard re-show
        // just ran.
        if (!showFrameAfter && resumeFrame && videoController.canRestore()) {
            videoController.restoreFrame();
        }
        if (resumeFrame) {
            EventCounter.count(context.adModel, 4);
        }
        resumeOnFeedbackClose = false;
        if (context.frameController != null) {
            context.frameController.setFrameState(0);
            context.frameController.refresh();
        }
        if (context.sensorHelper != null) {
            context.sensorHelper.start();
        }
        currentPageId();
    }

    @Override
    public void onWindowFocus(boolean hasFocus) {
        currentPageId();
        // Losing focus, as to a dialog, opens feedback and gaining it back closes it.
        if (!hasFocus) {
            openFeedback();
        } else {
            closeFeedback();
        }
    }

    @Override
    public void onDialogShow() {
        currentPageId();
        feedbackShowing = true;
        fireEvent("dialog_show", 0, "dislike dialog show", "dislike");
    }

    @Override
    public void onDismiss() {
        currentPageId();
        feedbackShowing = false;
        if (showAfterFeedback) {
            showAfterFeedback = false;
            currentPageId();
            showEndcardPage();
        }
        fireEvent("dialog_dismiss", 0, "dislike dialog hide", "dislike");
    }

    private boolean isFeedbackPending() {
        // Either flag counts: the local dialog flag or the feedbackOpen flag shared through the
        // context.
        if (feedbackShowing) {
            return true;
        }
        return context != null && context.feedbackOpen != null && context.feedbackOpen.get();
    }

    private void notifyExpressShow(String showSource) {
        // expressNotified is set only here and never cleared in this class, so notifyAdShow() runs
        // at most once per instance, and only when an express view exists.
        if (expressNotified || !isExpressAd()) {
            return;
        }
        if (context != null && context.expressLayout != null && context.expressLayout.getExpressView() != null) {
            expressNotified = true;
            trackEvent("express_ad_show_notify", "source=" + showSource);
            context.expressLayout.notifyAdShow();
        }
    }

    public void onLegacyShow() {
        // Notifies the express show, which happens only once per instance, and forwards the legacy
        // show callback to the listener.
        currentPageId();
        buildAdKey();
        notifyExpressShow("legacy_show_callback");
        fireEvent("legacy_show_callback", 0, "legacy show callback", "legacy_show_callback");
    }

    public void onLegacyClick(String clickSource) {
        currentPageId();
        buildAdKey();
        fireEvent("legacy_click_callback", 0, "legacy click callback", clickSource);
    }

    public void onTemplateCallback(String method, JSONObject params) {
        // Handles three template methods. "dynamic_render_success" notifies the show and tells the
        // listener the page is ready. "dynamic_render_fail" passes the code and message,
        // defaulting to -1 and "" when params or keys are missing. "skipToNextAd" sends
        // "skip_next_ad", and any other method is only logged.
        currentPageId();
        Objects.toString(params);
        trackEvent("template_callback_routed", "method=" + method + ",params=" + params);
        if (listener == null || method == null) {
            return;
        }
        if ("dynamic_render_success".equals(method)) {
            notifyExpressShow("dynamic_render_success");
            listener.notifyReady(currentPageId());
        } else if ("dynamic_render_fail".equals(method)) {
            int code = params != null ? params.optInt("code", -1) : -1;
            String message = params != null ? params.optString("message", "") : "";
            listener.notifyFail(currentPageId(), code, message);
        } else if ("skipToNextAd".equals(method)) {
            fireEvent("skip_next_ad", 0, method, "express_jsb");
        }
    }

    @Override
    public void onTopbarChanged(final boolean visible) {
        if (context == null) {
            return;
        }
        DeviceUtils.getRotation();
        if (context.audioManager != null) {
            context.audioManager.abandonFocus();
        }
        currentPageId();
        isExpressAd();
        context.topbarOn = visible;
        setMute(visible, "dynamic_topbar");
    }

    private void setMute(boolean muted, String muteSource) {
        // Mute is applied to the controller, the sound controller and the express view. Unmuting
        // at rotation 0 also adjusts the volume. A template ad that has not started only informs
        // the native wrapper and skips playback control and frame updates.
        if (videoController != null) {
            videoController.setAudioMuted(muted, muteSource);
        }
        if (context.soundController != null) {
            context.soundController.setMuted(muted);
        }
        final ExpressLayout expressLayout = context.expressLayout;
        if (expressLayout != null && expressLayout.getExpressView() != null) {
            expressLayout.getExpressView().setSoundMute(muted);
        }
        if (!muted && DeviceUtils.getRotation() == 0 && context.audioManager != null) {
            context.audioManager.adjustVolume(false, true);
            currentPageId();
            DeviceUtils.getRotation();
        }
        if (AdModelHelper.isTemplateAd(context.adModel) && !context.started.get()) {
            applyAudioMute(muted);
            return;
        }
        if (context.playbackControl != null) {
            context.playbackControl.onMuteChanged(muted);
        }
        if (context.frameController != null) {
            context.frameController.applyMute(muted);
        }
        applyAudioMute(muted);
    }

    private void applyAudioMute(boolean muted) {
        // Passes the player position to the wrapper's mute or unmute callback; nothing happens
        // without a model, controller or wrapper.
        AdModel adModel = context != null ? context.adModel : null;
        if (adModel == null || videoController == null) {
            return;
        }
        NativeInfo nativeInfo = adModel.getNativeInfo();
        NativeAdWrapper wrapper = nativeInfo != null ? nativeInfo.getNativeWrapper() : null;
        if (wrapper == null) {
            return;
        }
        if (muted) {
            wrapper.onMuted(videoController.getPosition());
        } else {
            wrapper.onUnmuted(videoController.getPosition());
        }
    }
}
