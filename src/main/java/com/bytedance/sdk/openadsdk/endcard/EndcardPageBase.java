/*
 * Builds an ad end-card page by resolving a renderer through the handler's router, mounting the
 * renderer's view in the handler's container and relaying renderer callbacks to the handler's
 * action sender as "page" events. onAttach marks the page shown, copies the config into a fresh
 * AdMaterial when shouldAttachView allows, resolves an AdHandle, registers a RenderListener, binds
 * the material and adds the view full size, then always sends page.init. RenderListener maps play
 * outcomes to finishPage and other updates to notifyChange, and both end in reportPageEvent. The
 * lifecycle setters forward listeners to the renderer only while one exists. release tears down
 * the renderer and view and clears the three state flags.
 */
package com.bytedance.sdk.openadsdk.endcard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.ad.pagemanager.ActiveAdHolder;
import com.bytedance.sdk.openadsdk.endcard.common.MapUtils;
import com.bytedance.sdk.openadsdk.ad.pagemanager.PageEvent;
import com.bytedance.sdk.openadsdk.endcard.material.AdMaterial;
import com.bytedance.sdk.openadsdk.dynamic.resolve.AdHandle;
import com.bytedance.sdk.openadsdk.dynamic.resolve.AdTypeRouter;
import com.bytedance.sdk.openadsdk.dynamic.resolve.ExposureCallback;
import com.bytedance.sdk.openadsdk.dynamic.resolve.RenderCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public abstract class EndcardPageBase implements CachedItem {
    private final EndcardHandler adContext;
    private final EndcardConfig renderInfo;
    /**
     * The renderer's view once attachToContainer has added it to the container; null before that
     * and again after removeEndcardView.
     */
    private View pageView;
    /**
     * hasInitialized is set by onPlayStateChanged and cleared by onWindowChanged and release;
     * pageLoaded is set by onTimerTick and cleared by onWindowChanged, onWindowLost and release.
     */
    private boolean hasInitialized;
    private boolean pageShown;
    private boolean pageLoaded;
    /**
     * Set by attachEndcardView and nulled by release, and null when the router resolves nothing,
     * so every method that forwards to it checks for null first.
     */
    private AdHandle renderer;

    public EndcardPageBase(EndcardHandler renderContext, EndcardConfig renderInfo) {
        this.adContext = renderContext;
        this.renderInfo = renderInfo;
    }

    /**
     * Text form of a view's layout params, such as "-1x-1,margins=0,0,0,0" for match-parent
     * FrameLayout params without margins, or "null" when the view has none.
     */
    private String describeLayout(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return "null";
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
            return lp.width + "x" + lp.height
                    + ",margins=" + marginLp.leftMargin
                    + "," + marginLp.topMargin
                    + "," + marginLp.rightMargin
                    + "," + marginLp.bottomMargin;
        }
        return lp.width + "x" + lp.height;
    }

    private void attachEndcardView() {
        // Without a handler, router or config the page gets no renderer or view, yet onAttach
        // still sends page.init afterwards.
        if (this.adContext == null || this.adContext.getAdTypeRouter() == null || this.renderInfo == null) {
            getSlotId();
            return;
        }
        AdTypeRouter router = this.adContext.getAdTypeRouter();
        AdMaterial material = new AdMaterial();
        material.setSlotId(this.renderInfo.getSlotId());
        material.setCreativeId(this.renderInfo.getCreativeId());
        material.setModel(this.renderInfo.getMaterial());
        material.setExtra(this.renderInfo.getConfigJson());
        material.setType(this.renderInfo.getExtraInfo());
        material.setClickable(this.renderInfo.isClickable());
        material.setLoadState(this.renderInfo.getLoadState());
        material.setCloseable(Boolean.valueOf(this.renderInfo.isCloseable()));
        // The router picks the AdHandle for this material; a null result leaves the page without a
        // renderer or view.
        this.renderer = router.resolve(this.adContext, material);
        if (this.renderer == null) {
            getSlotId();
            getCreativeId();
            return;
        }
        getSlotId();
        // The listener is registered before bindMaterial, so any callback raised while binding
        // already has a receiver.
        this.renderer.setVideoListener(new RenderListener(this));
        this.renderer.bindMaterial(this.adContext, material);
        attachToContainer();
    }

    /**
     * reportStatus marks a timestamped status and reportError records one with a code and message;
     * both do nothing when the handler has no event tracker.
     */
    private void reportStatus(String status) {
        if (this.adContext == null || this.adContext.getEventTracker() == null) {
            return;
        }
        this.adContext.getEventTracker().mark(status, System.currentTimeMillis());
    }

    private void reportError(String status, int code, String message) {
        if (this.adContext == null || this.adContext.getEventTracker() == null) {
            return;
        }
        this.adContext.getEventTracker().record(status, System.currentTimeMillis(), code, message);
    }

    /**
     * Detaches the view from whatever parent holds it and drops the reference, so getView and
     * getPageView return null afterwards.
     */
    private void removeEndcardView() {
        if (this.pageView == null) {
            return;
        }
        if (this.pageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.pageView.getParent()).removeView(this.pageView);
        }
        this.pageView = null;
    }

    /**
     * True only for a page.notify_change whose payload name is video_progress, which is what
     * notifyChange("video_progress", m) produces.
     */
    private boolean isVideoProgress(String action, Map<String, Object> payload) {
        return "page.notify_change".equals(action)
                && payload != null
                && "video_progress".equals(MapUtils.getString(payload, "name", null));
    }

    private void attachToContainer() {
        if (this.renderer == null || this.adContext == null || this.adContext.getViewHolder() == null) {
            return;
        }
        View videoView = this.renderer.getVideoView();
        ViewGroup container = this.adContext.getViewHolder().getContainer();
        if (videoView == null || container == null) {
            getSlotId();
            return;
        }
        // A view that still has a parent cannot be added to another ViewGroup (Android throws
        // IllegalStateException), so it is detached first.
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        // -1 is MATCH_PARENT, so the view fills the container; a FrameLayout container gets
        // FrameLayout params and any other gets margin params.
        if (container instanceof FrameLayout) {
            container.addView(videoView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            container.addView(videoView, new ViewGroup.MarginLayoutParams(-1, -1));
        }
        this.pageView = videoView;
        getSlotId();
        getCreativeId();
        videoView.getId();
        videoView.getWidth();
        videoView.getHeight();
        describeLayout(videoView);
        container.getId();
        container.getWidth();
        container.getHeight();
        container.getPaddingLeft();
        container.getPaddingTop();
        container.getPaddingRight();
        container.getPaddingBottom();
    }

    private void reportPageEvent(String action, Map<String, Object> payload) {
        if (this.adContext == null || this.adContext.getActionSender() == null) {
            getSlotId();
            return;
        }
        if (!isVideoProgress(action, payload)) {
            getSlotId();
            Objects.toString(payload);
        }
        // Each event goes out as category "page" with the action, this page's slot id and the
        // payload; with no action sender it is dropped.
        this.adContext.getActionSender().send(PageEvent.create("page", action, getSlotId(), payload));
    }

    @Override
    public String getCreativeId() {
        return this.renderInfo == null ? null : this.renderInfo.getCreativeId();
    }

    @Override
    public ExposureCallback getExposureCallback() {
        // Exposure is available only when the renderer implements ExposureCallback, so this is
        // null before attach, after release or for other renderers.
        if (this.renderer instanceof ExposureCallback) {
            return (ExposureCallback) this.renderer;
        }
        return null;
    }

    @Override
    public String getSlotId() {
        return this.renderInfo == null ? null : this.renderInfo.getSlotId();
    }

    @Override
    public void release() {
        getSlotId();
        // The renderer is released before its view is removed; afterwards renderer and pageView
        // are null, the state onAttach starts from.
        if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }
        removeEndcardView();
        this.pageShown = false;
        this.hasInitialized = false;
        this.pageLoaded = false;
    }

    @Override
    public void onPlayStateChanged(ActiveAdHolder adHolder) {
        this.hasInitialized = true;
        getSlotId();
        if (this.renderer != null) {
            this.renderer.setPlayStateListener(adHolder);
        }
    }

    @Override
    public void onAttach(EndcardHandler adContext, EndcardConfig renderInfo) {
        this.pageShown = true;
        getSlotId();
        getCreativeId();
        if (shouldAttachView()) {
            attachEndcardView();
        }
        reportPageEvent("page.init", null);
    }

    @Override
    public void onWindowChanged(RenderEvent renderListener) {
        getSlotId();
        Objects.toString(renderListener);
        if (this.renderer != null) {
            this.renderer.setPlayerListener(renderListener);
        }
        this.hasInitialized = false;
        this.pageLoaded = false;
    }

    @Override
    public void onTimerTick(DurationResult timeSync) {
        // The DurationResult is handed to the renderer as its render listener here, and
        // onWindowLost removes that same object.
        this.pageLoaded = true;
        getSlotId();
        Objects.toString(timeSync);
        if (this.renderer != null) {
            this.renderer.setRenderListener(timeSync);
        }
    }

    /**
     * For example finishPage("play_error", 3) sends page.finish with the payload {"reason":
     * "play_error", "code": 3}.
     */
    public void finishPage(String reason, int code) {
        getSlotId();
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("reason", reason);
        payload.put("code", code);
        reportPageEvent("page.finish", payload);
    }

    public void notifyChange(String action, Map<String, Object> parentMetrics) {
        if (!"video_progress".equals(action)) {
            getSlotId();
            Objects.toString(parentMetrics);
        }
        // Nests the metrics under "payload" with the change name under "name"; the metrics may be
        // null, as with render_finish.
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("name", action);
        payload.put("payload", parentMetrics);
        reportPageEvent("page.notify_change", payload);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        getSlotId();
        if (this.renderer instanceof ExposureCallback) {
            ((ExposureCallback) this.renderer).onWindowFocusChanged(hasWindowFocus);
        }
    }

    public View getPageView() {
        return this.pageView;
    }

    public EndcardHandler getRenderContext() {
        return this.adContext;
    }

    public AdHandle getRenderer() {
        return this.renderer;
    }

    // One-based position taken from materialBinding.index, or -1 when absent.
    public int getMaterialIndexNext() {
        JSONObject extra = this.renderInfo == null ? null : this.renderInfo.getConfigJson();
        JSONObject materialBinding = extra == null ? null : extra.optJSONObject("materialBinding");
        int materialIndex = materialBinding == null ? -1 : materialBinding.optInt("index", -1);
        // An index of 0 gives 1; a missing config, binding, index or a negative value gives -1.
        return materialIndex >= 0 ? materialIndex + 1 : -1;
    }

    @Override
    public boolean isVisible() {
        getSlotId();
        // False when there is no renderer or the renderer does not implement ExposureCallback.
        return this.renderer instanceof ExposureCallback && ((ExposureCallback) this.renderer).isVisible();
    }

    @Override
    public View getView() {
        return this.pageView;
    }

    /**
     * A subclass returning false makes onAttach skip the renderer and view, while page.init is
     * still sent.
     */
    public boolean shouldAttachView() {
        return true;
    }

    public EndcardConfig getRenderInfo() {
        return this.renderInfo;
    }

    @Override
    public void onWindowLost(DurationResult durationResult) {
        getSlotId();
        Objects.toString(durationResult);
        if (this.renderer != null) {
            this.renderer.removeRenderListener(durationResult);
        }
        this.pageLoaded = false;
    }

    public static final class RenderListener implements RenderCallback {
        /**
         * Held weakly so that the renderer keeping this listener does not keep the page alive;
         * each callback returns early once the page is gone.
         */
        private final WeakReference<EndcardPageBase> pageRef;

        private RenderListener(EndcardPageBase pageBase) {
            this.pageRef = new WeakReference<>(pageBase);
        }

        private int getCode(Map<String, Object> payload) {
            // Missing codes read as 0.
            return MapUtils.getInt(payload, "code", 0);
        }

        @Override
        public void onRenderReady(String token) {
            EndcardPageBase pageBase = this.pageRef.get();
            if (pageBase == null) {
                return;
            }
            // The token is marked as a status, then render_finish is announced with no metrics.
            pageBase.reportStatus(token);
            pageBase.notifyChange("render_finish", null);
        }

        @Override
        public void onRenderFailed(String token, int renderMode, String error) {
            EndcardPageBase pageBase = this.pageRef.get();
            if (pageBase == null) {
                return;
            }
            // renderMode is recorded as the error code and also sent with the message in the
            // render_error change.
            pageBase.reportError(token, renderMode, error);
            HashMap<String, Object> payload = new HashMap<>();
            payload.put("code", renderMode);
            payload.put("message", error);
            pageBase.notifyChange("render_error", payload);
        }

        @Override
        public void onVideoPlayed(String token, String playOp, Map<String, Object> clickTime) {
            if (!"video_progress".equals(playOp)) {
                Objects.toString(clickTime);
            }
            EndcardPageBase pageBase = this.pageRef.get();
            if (pageBase == null) {
                return;
            }
            // play_complete, play_error, play_timeout and start_timeout end the page;
            // start_timeout and render_timeout are also recorded as errors, and render_timeout
            // leaves the page open. For example play_error with {"code": 5} sends page.finish with
            // reason play_error and code 5.
            if ("play_complete".equals(playOp)) {
                pageBase.finishPage("play_complete", 0);
            } else if ("play_error".equals(playOp)) {
                pageBase.finishPage("play_error", getCode(clickTime));
            } else if ("play_timeout".equals(playOp)) {
                pageBase.finishPage("play_timeout", getCode(clickTime));
            } else if ("start_timeout".equals(playOp)) {
                pageBase.reportError(token, getCode(clickTime), "start_timeout");
                pageBase.finishPage("start_timeout", getCode(clickTime));
            } else if ("render_timeout".equals(playOp)) {
                pageBase.reportError(token, getCode(clickTime), "render_timeout");
                pageBase.notifyChange("render_timeout", clickTime);
            } else if ("show_next_ad".equals(playOp)) {
                pageBase.notifyChange("show_next_ad", clickTime);
            } else if ("hide_next_ad".equals(playOp)) {
                pageBase.notifyChange("hide_next_ad", clickTime);
            } else {
                // Any other operation, video_progress included, is forwarded as a change under its
                // own name.
                pageBase.notifyChange(playOp, clickTime);
            }
        }

        @Override
        public void onVideoError(String token, int renderMode, String error) {
            EndcardPageBase pageBase = this.pageRef.get();
            if (pageBase != null) {
                // The renderMode value becomes the finish code.
                pageBase.finishPage("play_error", renderMode);
            }
        }
    }
}
