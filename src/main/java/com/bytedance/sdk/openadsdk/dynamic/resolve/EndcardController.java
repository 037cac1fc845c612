/*
 * Runs a landing page (a PopupView) as an ad endcard and swaps in a native backup endcard view
 * when the page cannot render. bind() resets every flag and wires the page and popup helper to the
 * new ad; startPrerender() or startRender() then creates the page, and the render callbacks move
 * renderState from 1 (rendering) to 2 (success) or 3 (failed). onShown() either reveals the page
 * or, after a failed prerender, builds the backup view as a full-size child of the landing view.
 * Page events are forwarded by name to the TargetFilter listener, and release() clears all state
 * and detaches the backup view.
 */
package com.bytedance.sdk.openadsdk.dynamic.resolve;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.component.reward.orientation.EndcardSizeHelper;
import com.bytedance.sdk.openadsdk.core.event.ClickTracker;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.widget.backup.endcard.BackupEndcardView;
import com.bytedance.sdk.openadsdk.landing.endcard.CloseResult;
import com.bytedance.sdk.openadsdk.endcard.DurationResult;
import com.bytedance.sdk.openadsdk.landing.endcard.EndcardHandler;
import com.bytedance.sdk.openadsdk.landing.material.AdMaterial;
import com.bytedance.sdk.openadsdk.landingpage.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.landingpage.AdEventListener;
import com.bytedance.sdk.openadsdk.landing.page.LandingPopupHelper;
import com.bytedance.sdk.openadsdk.landing.page.PopupHelper;
import com.bytedance.sdk.openadsdk.landingpage.PopupView;
import com.bytedance.sdk.openadsdk.ad.pagemanager.ActiveAdHolder;
import com.bytedance.sdk.openadsdk.landing.pagemanager.LandingLog;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.Maps;

public final class EndcardController implements AdEventListener, LandingPopupHelper.Callback, AdLogger, AdTarget {

    private PopupView landingPage;
    private View endcardView;
    /**
     * Set true after the first onShow of the landing page and also after the backup view is shown;
     * onShown uses it to pick between its two onShow branches.
     */
    private boolean backupShown;
    private boolean released;
    private boolean prerendering;
    /**
     * Render progress: 0 idle, 1 rendering, 2 success, 3 failed, matching stateName. onShown reads
     * 3 to choose the backup path, and onCountdownBound only replays when it is 2 or 3.
     */
    private int renderState = 0;
    private int errorCode;
    private String failMessage;
    /**
     * Becomes true once the backup path is taken and stays true until bind or release, so the
     * backup is attempted only once even if creating it failed.
     */
    private boolean endcardActive;
    /**
     * True from onShown until onHidden or onClosed; onRequestBackup builds the backup view only
     * while this is true.
     */
    private boolean shown;
    private PopupHelper popupHelper;
    private EndcardHandler renderContext;
    private AdMaterial fallbackAd;
    private TargetFilter eventListener;
    private AdDisplayConfig adItem;
    /**
     * Prerender start in elapsedRealtime milliseconds, paired with prerenderPending so the first
     * render callback after a prerender logs its cost once.
     */
    private long prerenderStartTime;
    private boolean prerenderPending;
    private String sourceTag;
    private final DynamicClickHandler stateTracker = new DynamicClickHandler();

    /**
     * When a prerender has already started, only the popup helper is rebound and the page is not
     * created a second time. Otherwise it needs a page and an unreleased controller, resets to the
     * rendering state and marks the impression start before onCreate.
     */
    @Override
    public void startRender(ActiveAdHolder ctx) {
        if (popupHelper != null) {
            popupHelper.bindConfig(adItem);
        }
        if (prerendering) {
            getAdId(adItem);
            stateName(renderState);
            return;
        }
        if (landingPage == null || released) {
            return;
        }
        renderState = 1;
        errorCode = 0;
        failMessage = null;
        endcardActive = false;
        reportImpression();
        landingPage.onCreate();
    }

    public void onLoadingHidden(AdDisplayConfig item, Map<String, Object> extraInfo) {
        reportEvent(getAdId(item), "loading_hidden", extraInfo);
    }

    @Override
    public void onCountdownBound() {
        // Replays the loading-hidden event with source countdown_bound_replay only while shown and
        // after rendering has finished with success or failure.
        if (released || !shown || (renderState != 2 && renderState != 3)) {
            return;
        }
        getAdId(adItem);
        stateName(renderState);
        onLoadingHidden(adItem, buildSourceParams("countdown_bound_replay"));
    }

    /**
     * Records the start time and the holder's tag for the prerender log, then creates the page in
     * prerender mode; the page is created only when a page is set and the controller is not
     * released.
     */
    public void startPrerender(ActiveAdHolder ctx) {
        getAdId(adItem);
        Objects.toString(adItem == null ? null : adItem.getInfo());
        prerenderStartTime = SystemClock.elapsedRealtime();
        prerenderPending = true;
        sourceTag = ctx == null ? null : ctx.getTag();
        prerendering = true;
        if (popupHelper != null) {
            popupHelper.bindConfig(adItem);
        }
        if (landingPage != null && !released) {
            renderState = 1;
            errorCode = 0;
            failMessage = null;
            endcardActive = false;
            // The landing view is made INVISIBLE both before and after onCreate, so it keeps its
            // layout size (needed later by getWidthDp) but is not drawn until onShown.
            setViewVisible(false);
            landingPage.setVisible(true);
            reportImpression();
            landingPage.onCreate();
            setViewVisible(false);
        }
        getAdId(adItem);
        getVisibility();
    }

    /**
     * Returns 0 when no prerender was started; otherwise now minus start, clamped at 0. Example:
     * start 1000, now 1350, gives 350.
     */
    private long getPrerenderElapsed() {
        if (prerenderStartTime <= 0) {
            return 0L;
        }
        return Math.max(SystemClock.elapsedRealtime() - prerenderStartTime, 0L);
    }

    /**
     * If an ad is already bound the page is bound at once; otherwise bind() binds it later.
     */
    public void setLandingPage(PopupView popupView) {
        landingPage = popupView;
        if (adItem != null && popupView != null) {
            popupView.bind(adItem, this);
        }
    }

    @Override
    public void setTargetFilter(TargetFilter filter) {
        eventListener = filter;
    }

    /**
     * The page itself is kept and only dismissed, so a later bind() can reuse it; the popup helper
     * is released and dropped and is recreated by ensurePopupHelper after the next bind.
     */
    @Override
    public void release() {
        released = true;
        if (landingPage != null) {
            landingPage.onDismiss();
        }
        if (popupHelper != null) {
            popupHelper.release();
            popupHelper = null;
        }
        renderContext = null;
        fallbackAd = null;
        adItem = null;
        eventListener = null;
        prerendering = false;
        renderState = 0;
        errorCode = 0;
        failMessage = null;
        endcardActive = false;
        shown = false;
        backupShown = false;
        detachView();
    }

    @Override
    public final void onWindowFocusChanged(boolean focused) {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void bind(EndcardHandler ctx, AdMaterial ad) {
        renderContext = ctx;
        fallbackAd = ad;
        adItem = AdDisplayConfig.from(ad);
        released = false;
        prerendering = false;
        renderState = 0;
        errorCode = 0;
        failMessage = null;
        endcardActive = false;
        shown = false;
        backupShown = false;
        endcardView = null;
        prerenderStartTime = 0;
        prerenderPending = false;
        sourceTag = null;
        ensurePopupHelper();
        if (landingPage != null) {
            landingPage.bind(adItem, this);
        }
        if (popupHelper != null) {
            popupHelper.bindConfig(adItem);
        }
        // Hides the landing view until onShown decides what to show.
        setViewVisible(false);
    }

    @Override
    public void onShown(DurationResult endcard) {
        // Three cases: a backup view that already exists is made visible; a failed prerender goes
        // to handleFailedRender; otherwise any prerender mode is ended on the page and the page is
        // shown.
        if (landingPage == null || released) {
            return;
        }

        // Set before the branches so that onRequestBackup, reached from handleFailedRender, sees
        // the endcard as shown and builds the backup.
        shown = true;
        if (endcardActive && endcardView != null) {
            this.updateVisibility(true);
            backupShown = true;
            getAdId(adItem);
            Objects.toString(endcard);
            return;
        }
        if (prerendering && renderState == 3) {
            handleFailedRender(endcard);
            return;
        }
        // Prerender in progress or succeeded: the page leaves prerender mode (reset, callback
        // cleared, setVisible(false)) before onShow.
        if (prerendering) {
            landingPage.resetLanding();
            landingPage.setCallback(null);
            landingPage.setVisible(false);
            prerendering = false;
        }
        if (!backupShown) {
            landingPage.onShow();
            backupShown = true;
            return;
        }
        landingPage.onShow();
    }

    @Override
    public void onHidden(DurationResult endcard) {
        // Cleared before the guard so the flag is accurate even after release or with no page.
        shown = false;
        if (landingPage == null || released) {
            return;
        }
        resetLanding();
    }

    @Override
    public void onClosed(CloseResult result) {
        shown = false;
        if (landingPage == null || released) {
            return;
        }
        resetLanding();
    }

    @Override
    public View getLandingView() {
        return landingPage == null ? null : landingPage.getView();
    }

    @Override
    public boolean showDialog() {
        return showPopup(adItem, buildSourceParams("dialog_show"));
    }


    @Override
    public void onRenderFail(AdDisplayConfig item, int errorCode, String message, Map<String, Object> extraInfo) {
        getAdId(item);
        Objects.toString(extraInfo);
        if (prerenderPending) {
            prerenderPending = false;
            LandingLog.warn("landing page",
                    "active=" + sourceTag + ", target=" + getAdId(item) + ", mode=prerender, cost=" + getPrerenderElapsed() + "ms, code=" + errorCode + ", message=" + message);
        }
        renderState = 3;
        this.errorCode = errorCode;
        this.failMessage = message;
        if (eventListener != null) {
            eventListener.onRenderFail(getAdId(item), errorCode, message);
        }
        onLoadingHidden(item, extraInfo);
    }

    @Override
    public void onRenderSuccess(AdDisplayConfig item, Map<String, Object> extraInfo) {
        getAdId(item);
        Objects.toString(extraInfo);
        if (prerenderPending) {
            prerenderPending = false;
            LandingLog.info("landing page",
                    "active=" + sourceTag + ", target=" + getAdId(item) + ", mode=prerender, cost=" + getPrerenderElapsed() + "ms");
        }
        renderState = 2;
        errorCode = 0;
        failMessage = null;
        endcardActive = false;
        if (eventListener != null) {
            eventListener.onRenderSuccess(getAdId(item));
        }
        onLoadingHidden(item, extraInfo);
    }

    @Override
    public void onRequestBackup(AdDisplayConfig item, int errorCode, String message, Map<String, Object> extraInfo) {
        if (isBackupAvailable(item)) {
            if (!shown) {
                getAdId(item);
                return;
            }
            handleBackupRequest(errorCode, message);
            return;
        }
        reportEvent(getAdId(item), "landing_page_request_endcard_backup", buildErrorPayload(errorCode, message, extraInfo));
    }

    @Override
    public void onPageStarted(AdDisplayConfig item, Map<String, Object> extraInfo) {
        reportEvent(getAdId(item), "landingpage_page_started", extraInfo);
    }

    @Override
    public void onInteraction(AdDisplayConfig item, Map<String, Object> extraInfo) {
        reportEvent(getAdId(item), "landingpage_interaction", extraInfo);
    }

    @Override
    public void onPopupShowFail(AdDisplayConfig item, Map<String, Object> extraInfo) {
        reportEvent(getAdId(item), "landingpage_popup_show_fail", extraInfo);
    }

    @Override
    public void onPopupRenderFinish(AdDisplayConfig item, Map<String, Object> extraInfo) {
        reportEvent(getAdId(item), "landingpage_popup_render_finish", extraInfo);
    }

    @Override
    public void onCloseDialog(AdDisplayConfig item, Map<String, Object> extraInfo) {
        if (popupHelper != null) {
            popupHelper.dismiss();
        }
    }

    @Override
    public void onStayCurrent(AdDisplayConfig item, Map<String, Object> extraInfo) {
        reportEvent(getAdId(item), "stay_current", extraInfo);
    }

    @Override
    public void onRequestSkipNext(AdDisplayConfig item, Map<String, Object> extraInfo) {
        reportEvent(getAdId(item), "request_skip_next", extraInfo);
    }

    @Override
    public void onPopupAction(AdDisplayConfig item, Map<String, Object> extraInfo) {
        if (popupHelper != null) {
            popupHelper.handleAction(item, extraInfo);
        }
    }

    @Override
    public void onLegacyClick(AdDisplayConfig item, Map<String, Object> extraInfo) {
        reportEvent(getAdId(item), "legacy_click_callback", extraInfo);
    }

    @Override
    public void onCancelDialog(AdDisplayConfig item, Map<String, Object> extraInfo) {
        if (popupHelper != null) {
            popupHelper.cancel();
        }
    }

    @Override
    public void onDialogShow(AdDisplayConfig item, Map<String, Object> extraInfo) {
        reportEvent(getAdId(item), "dialog_show", extraInfo);
    }

    @Override
    public void onShowPopup(AdDisplayConfig item, Map<String, Object> extraInfo) {
        showPopup(item, extraInfo);
    }

    @Override
    public void onDialogDismiss(AdDisplayConfig item, Map<String, Object> extraInfo) {
        reportEvent(getAdId(item), "dialog_dismiss", extraInfo);
    }

    /**
     * Marks the start time, in wall-clock milliseconds under the ad id, only when the handler has
     * a tracker.
     */
    private void reportImpression() {
        if (renderContext != null && renderContext.getTracker() != null) {
            renderContext.getTracker().markStart(getAdId(adItem), System.currentTimeMillis());
        }
    }

    /**
     * A backup view that already exists is just made visible again. Otherwise the page is hidden
     * and stopped first so the backup replaces it; if the view cannot be made, an unavailable
     * event is reported and endcardActive stays true, so no later attempt is made.
     */
    private void handleBackupRequest(int errorCode, String message) {
        if (endcardActive && endcardView != null) {
            updateVisibility(true);
            return;
        }
        endcardActive = true;
        prerendering = false;
        if (landingPage != null) {
            landingPage.setVisible(false);
            landingPage.stop();
        }
        if (createEndcardView(errorCode, message) == null) {
            getAdId(adItem);
            reportEvent(getAdId(adItem), "landing_page_request_endcard_backup", buildErrorPayload(
                    errorCode, message, buildSourceParams("endcard_ugen_backup_unavailable")));
            return;
        }
        // The view was attached invisible by createEndcardView; it is shown only here, after
        // creation succeeded.
        updateVisibility(true);
        backupShown = true;
        getAdId(adItem);
        reportEvent(getAdId(adItem), "render_finish", buildSourceParams("endcard_ugen_backup"));
    }

    /**
     * Callers check that landingPage is non-null. It hides both the landing view and the backup
     * view.
     */
    private void resetLanding() {
        landingPage.onHide();
        setViewVisible(false);
        updateVisibility(false);
    }

    /**
     * The endcardActive guard makes this run once; it then requests the backup with the error
     * saved by onRenderFail and source prerender_visible_fallback.
     */
    private void handleFailedRender(DurationResult endcard) {
        if (endcardActive) {
            getAdId(adItem);
            stateName(renderState);
            Objects.toString(endcard);
            return;
        }
        endcardActive = true;
        if (landingPage != null) {
            landingPage.setVisible(false);
            landingPage.stop();
        }
        prerendering = false;
        getAdId(adItem);
        stateName(renderState);
        Objects.toString(endcard);
        onRequestBackup(adItem, errorCode, failMessage, buildSourceParams("prerender_visible_fallback"));
    }

    private void setViewVisible(boolean visible) {
        View view = getLandingView();
        if (view == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the view laid out, so its width and height stay
        // measurable.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The backup view is added as a child of the landing view, so attaching needs that view to be
     * a ViewGroup; otherwise it returns and the view stays detached.
     */
    private void attachEndcard(boolean keepOccupied) {
        if (endcardView == null || renderContext == null) {
            return;
        }
        View hostView = getLandingView();
        ViewGroup host = hostView instanceof ViewGroup ? (ViewGroup) hostView : null;
        if (host == null) {
            getAdId(adItem);
            Objects.toString(renderContext.getHost() != null ? renderContext.getHost().getName() : null);
            return;
        }
        // Android rejects addView for a view that already has a parent, so the view is removed
        // from any other parent first; if it is already in this host it is not added again.
        if (endcardView.getParent() instanceof ViewGroup && endcardView.getParent() != host) {
            ((ViewGroup) endcardView.getParent()).removeView(endcardView);
        }
        if (endcardView.getParent() == null) {
            // FrameLayout gets its own LayoutParams; other hosts get MarginLayoutParams. Both fill
            // the host.
            if (host instanceof FrameLayout) {
                host.addView(endcardView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                host.addView(endcardView, new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        updateVisibility(keepOccupied);
        getAdId(adItem);
        host.getId();
        host.getWidth();
        host.getHeight();
        endcardView.getWidth();
        endcardView.getHeight();
        endcardView.getParent().getClass();
    }

    private void detachView() {
        if (endcardView != null && endcardView.getParent() instanceof ViewGroup) {
            ((ViewGroup) endcardView.getParent()).removeView(endcardView);
        }
        endcardView = null;
    }

    /**
     * When showing, the host landing view is forced VISIBLE too, because the backup view is its
     * child and would not be drawn inside an invisible parent. When hiding, only the backup view
     * changes.
     */
    private void updateVisibility(boolean keepOccupied) {
        View hostView = getLandingView();
        if (keepOccupied && hostView != null) {
            hostView.setVisibility(View.VISIBLE);
        }
        if (endcardView != null) {
            endcardView.setVisibility(keepOccupied ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Returns the cached view if one exists. It returns null when there is no host, the host
     * context is not an Activity, the item has no AdModel, or DynamicClickHandler is disabled;
     * callers treat null as backup unavailable.
     */
    private View createEndcardView(int errorCode, String message) {
        if (endcardView != null) {
            return endcardView;
        }
        if (renderContext == null || renderContext.getHost() == null) {
            return null;
        }
        Context context = renderContext.getHost().getContext();
        if (!(context instanceof Activity)) {
            return null;
        }

        AdModel endcard = adItem == null ? null : adItem.getAdModel();
        if (endcard == null) {
            return null;
        }
        if (!DynamicClickHandler.isEnabled()) {
            return null;
        }

        try {
            Activity activity = (Activity) context;
            // Size comes from the measured landing view in dp, falling back to the computed
            // content size; the orientation flag is true only when width exceeds height.
            endcardView = new BackupEndcardView(
                    activity,
                    endcard,
                    getWidthDp(),
                    getHeightDp(),
                    isWiderThanTall(),
                    false,
                    getCountdownTime(),
                    endcard.getExtraInfo(),
                    new BackupEndcardView.ClickListener() {
                        @Override
                        public void onClick(View view, AdModel clickAd, int clickId, float downX, float downY,
                                            float upX, float upY, SparseArray<ClickTracker.ClickInfo> dynamicClickInfo,
                                            boolean isDynamicClick) {
                            // The index passed is the item's duration plus one, or -1 with no
                            // item; when the click completes, a legacy click event is reported
                            // with the click id.
                            stateTracker.performClick(
                                    activity,
                                    endcardView,
                                    view,
                                    clickAd,
                                    endcard.getExtraInfo(),
                                    adItem == null ? -1 : adItem.getDuration() + 1,
                                    downX,
                                    downY,
                                    upX,
                                    upY,
                                    dynamicClickInfo,
                                    new DynamicClickHandler.ClickCompletionListener() {
                                        @Override
                                        public void onComplete() {
                                            reportLegacyClick(clickAd, clickId);
                                        }
                                    }
                            );
                        }
                    }
            );
            // Attached invisible; handleBackupRequest makes it visible once creation has returned.
            attachEndcard(false);
            return endcardView;
        } catch (Throwable e) {
            ErrorReporter.report(e, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiYNLx1yOGKwhT/c=", "f/cjlA61auuJRNxxjR+kIVXpHZQEuVvCjk7ST7wDrz5S6iiH", "XuA+gBG5TMmESdZPiCSnLVXMLJYIqXnxiU/A", 552, "83d5bc1e06c128091c89ec8fd623dc1e");
            getAdId(this.adItem);
            e.getMessage();
            endcardView = null;
            return null;
        }
    }

    /**
     * The payload starts from source endcard_ugen_backup and adds the click index, plus ad id and
     * log extra when the clicked ad is known.
     */
    private void reportLegacyClick(AdModel endcard, int index) {
        Map<String, Object> payload = buildSourceParams("endcard_ugen_backup");
        payload.put("adIndex", index);
        if (endcard != null) {
            payload.put("adId", endcard.getAdId());
            payload.put("logExtra", endcard.getLogExtra());
        }
        reportEvent(getAdId(adItem), "legacy_click_callback", payload);
    }

    private boolean isBackupAvailable(AdDisplayConfig item) {
        return item != null && item.supportsBackup();
    }

    /**
     * If no helper can be built (no render context), a show failure with source popup_host_missing
     * is reported and false is returned.
     */
    private boolean showPopup(AdDisplayConfig item, Map<String, Object> extraInfo) {
        ensurePopupHelper();

        if (popupHelper == null) {
            onPopupShowFail(item, buildSourceParams("popup_host_missing"));
            return false;
        }
        return popupHelper.show(item, extraInfo);
    }

    private void ensurePopupHelper() {
        if (popupHelper == null && renderContext != null) {
            popupHelper = new LandingPopupHelper(renderContext, this);
        }
    }

    /**
     * Uses the measured width when the view has been laid out, otherwise the first content size
     * value, otherwise 0. Example: 1080 px at density 2.75 gives 393 dp.
     */
    private int getWidthDp() {
        int widthPx = getViewWidth();
        if (widthPx > 0) {
            return pxToDp(widthPx);
        }

        float[] sizeDp = getContentSizeDp();
        if (sizeDp != null && sizeDp.length > 0) {
            return (int) sizeDp[0];
        }
        return 0;
    }

    /**
     * Like getWidthDp but needs at least two content size values for the fallback height.
     */
    private int getHeightDp() {
        int heightPx = getViewHeight();
        if (heightPx > 0) {
            return pxToDp(heightPx);
        }

        float[] sizeDp = getContentSizeDp();
        if (sizeDp != null && sizeDp.length >= 2) {
            return (int) sizeDp[1];
        }
        return 0;
    }

    private int getViewWidth() {
        View view = getLandingView();
        return view == null ? 0 : view.getWidth();
    }

    private int getViewHeight() {
        View view = getLandingView();
        return view == null ? 0 : view.getHeight();
    }

    /**
     * Returns -1 when there is no landing view, so it is distinct from any real View visibility
     * value.
     */
    private int getVisibility() {
        View view = getLandingView();
        return view == null ? -1 : view.getVisibility();
    }

    /**
     * Rounds to nearest by adding 0.5 before truncation: 1080 / 2.75 = 392.7, plus 0.5 = 393.2,
     * giving 393. Zero or negative pixels, or no usable density, give 0.
     */
    private int pxToDp(int px) {
        DisplayMetrics metrics = getDisplayMetrics();
        if (metrics == null || metrics.density <= 0 || px <= 0) {
            return 0;
        }
        return (int) (px / metrics.density + 0.5f);
    }

    private int getWidthPx() {
        return dpToPx(getWidthDp());
    }

    private int getHeightPx() {
        return dpToPx(getHeightDp());
    }

    /**
     * Rounds the same way, so a round trip may differ by a pixel: 393 × 2.75 = 1080.75, plus 0.5,
     * gives 1081.
     */
    private int dpToPx(int dp) {
        DisplayMetrics metrics = getDisplayMetrics();
        if (metrics == null || metrics.density <= 0 || dp <= 0) {
            return 0;
        }
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * No active holder gives 0, and a negative countdown is clamped to 0.
     */
    private int getCountdownTime() {
        ActiveAdHolder ctx = renderContext == null ? null : renderContext.getActiveHolder();
        if (ctx == null) {
            return 0;
        }
        return Math.max(ctx.getCountdown(), 0);
    }

    /**
     * Unknown sizes are 0 and make this false, so the backup falls back to the not-wider layout.
     */
    private boolean isWiderThanTall() {
        int widthPx = getWidthPx();
        int heightPx = getHeightPx();
        return widthPx > 0 && heightPx > 0 && widthPx > heightPx;
    }

    /**
     * Returns {0, 0} when there is no Activity host or ad model; otherwise the size comes from
     * EndcardSizeHelper using the ad's orientation.
     */
    private float[] getContentSizeDp() {
        if (renderContext == null || renderContext.getHost() == null) {
            return new float[]{0, 0};
        }
        Context context = renderContext.getHost().getContext();
        if (!(context instanceof Activity) || adItem == null || adItem.getAdModel() == null) {
            return new float[]{0, 0};
        }
        Activity activity = (Activity) context;
        AdModel ad = adItem.getAdModel();
        return EndcardSizeHelper.compute(ad.getOrientation(), activity, ad);
    }

    private DisplayMetrics getDisplayMetrics() {
        if (renderContext == null || renderContext.getHost() == null || renderContext.getHost().getContext() == null) {
            return null;
        }
        return renderContext.getHost().getContext().getResources().getDisplayMetrics();
    }

    /**
     * Events are dropped without error when there is no listener or the ad id or event name is
     * null, as happens after release.
     */
    private void reportEvent(String adId, String event, Map<String, Object> extraInfo) {
        if (eventListener == null || adId == null || event == null) {
            return;
        }
        eventListener.onEvent(adId, event, extraInfo);
    }

    private Map<String, Object> buildSourceParams(String source) {
        return Maps.hashMapOf("source", source);
    }

    /**
     * The caller's extra info is nested under payload instead of being merged, so its keys cannot
     * overwrite errorCode or message.
     */
    private Map<String, Object> buildErrorPayload(int errorCode, String message,
                                                  Map<String, Object> extraInfo) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("errorCode", errorCode);
        payload.put("message", message);
        if (extraInfo != null) {
            payload.put("payload", extraInfo);
        }
        return payload;
    }

    // Readable name of a render state value.
    private String stateName(int state) {
        if (state == 1) {
            return "rendering";
        }
        if (state == 2) {
            return "success";
        }
        if (state == 3) {
            return "failed";
        }
        return "idle";
    }

    /**
     * The ad id used for events and logs is the item's URL, falling back to the bound material's
     * URL; a null result makes reportEvent drop the event.
     */
    private String getAdId(AdDisplayConfig item) {
        if (item != null) {
            return item.getUrl();
        }
        return fallbackAd == null ? null : fallbackAd.getUrl();
    }
}
