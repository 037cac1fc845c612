/*
 * Renders an ad endcard (a web page or a Ugen view) inside a transparent FrameLayout that it
 * inserts into the host's root view, and falls back to a native backup view when rendering fails
 * or is still pending when the page becomes visible. The endcard URL is built once in onAttach
 * from the ad and the config JSON, with orientation, size, aspect ratio and prerender parameters
 * appended. A four-value render state is shared by the prerender path (onPrerenderStart,
 * startRender), the delegate callbacks (setEndcardView, renderError) and the host lifecycle
 * (onHostResume, onHostPause), and dispatchRenderState turns that state into show, backup or
 * render when the page becomes visible. onAttach must run first so that the URL and the container
 * exist. The nested RewardHelper, EndcardListener and DefaultViewFactory build the backup view and
 * route its clicks and JS messages into click events.
 */
package com.bytedance.sdk.openadsdk.endcard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.utils.MessageHandler;
import com.bytedance.sdk.openadsdk.dynamic.resolve.DynamicClickHandler;
import com.bytedance.sdk.openadsdk.ad.pagemanager.ActiveAdHolder;
import com.bytedance.sdk.openadsdk.ad.pagemanager.MapUtils;
import com.bytedance.sdk.openadsdk.ad.pagemanager.PageLogger;
import com.bytedance.sdk.openadsdk.component.reward.orientation.RewardHandler;
import com.bytedance.sdk.openadsdk.component.reward.orientation.RewardIntentConfigurer;
import com.bytedance.sdk.openadsdk.core.click.info.TouchPoint;
import com.bytedance.sdk.openadsdk.core.endcard.backup.view.BackupEndcardView;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.video.callback.RewardPageListener;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;
import com.bytedance.sdk.openadsdk.stats.EventTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Maps;
import unnamed.NumberUtils;
import unnamed.PreferenceKeys;

/**
 * Endcard page that renders a web or Ugen endcard into its own container and
 * falls back to a native backup view when rendering fails.
 */
public class EndcardPage extends EndcardPageBase {

    // Render states.
    private static final int STATE_IDLE = 0;
    private static final int STATE_RENDERING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAILED = 3;

    /**
     * Current render state, one of the four STATE constants: startRender moves it to rendering,
     * onPrerenderReady and switchToBackup set success, onRenderFailed sets failed, and
     * releaseResources returns it to idle.
     */
    private int state;
    /**
     * Either "web", "ugen" or "backup": startRender takes it from the delegate or
     * defaultRenderType, setEndcardView overwrites it with the type the delegate reports, and
     * switchToBackup sets "backup".
     */
    private String renderType;
    /**
     * True when the running or last render was started hidden by onPrerenderStart; only then are
     * the success, failure and cancel lines written through PageLogger, and it is passed on to the
     * web delegate.
     */
    private boolean prerender;
    /**
     * True between onHostResume and onHostPause; a render that completes while this is false is
     * only attached hidden and is shown on the next resume.
     */
    private boolean resumed;
    /**
     * Records whether attachToHost actually gave the container a parent, so a resume with no root
     * view available retries the attach next time.
     */
    private boolean viewAttached;
    /**
     * Kept from the last failure so that dispatchRenderState and restoreState can hand the same
     * code and message to the backup view later.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * Makes "render_finish" fire once per render; startRender clears it.
     */
    private boolean renderFinished;
    /**
     * Handed to whichever delegate createDelegate builds.
     */
    private final EndcardBridge endcardBridge;

    /**
     * Holds the placeholder close view, the rendered endcard view and the backup view; it is
     * created invisible and removed from its parent on release.
     */
    private FrameLayout container;
    private View closeView;

    /**
     * Ugen presenter or web controller, created lazily and kept for the rest of the page's life
     * until releaseResources releases it.
     */
    private EndcardDelegate delegate;
    private String endcardUrl;
    private boolean muted;

    /**
     * The view that showEndcardView displays: first the delegate's rendered view, replaced by
     * backupView once switchToBackup succeeds.
     */
    private View endcardView;
    private ViewGroup.LayoutParams layoutParams;

    /**
     * Built at most once and added to the container invisible ahead of need, so switchToBackup
     * only has to make it the endcard view.
     */
    private View backupView;
    private ViewGroup.LayoutParams backupLayoutParams;

    private final ViewFactory viewFactory;

    private RewardHelper rewardHelper;

    /**
     * Whether endcardView has been placed in the container; attachEndcardContainer returns early
     * while this is true, so every change of endcardView recomputes it from the view's real
     * parent.
     */
    private boolean attached;

    /**
     * Once set, views that the delegate delivers later are hidden and dropped by setEndcardView
     * and setEndcardSilently, so the backup cannot be replaced.
     */
    private boolean backupActive;

    /**
     * Set before the factory is called, so a factory that returns null is not asked again.
     */
    private boolean backupRequested;
    /**
     * Lets onPrerenderStart start a prerender only once.
     */
    private boolean prerenderStarted;
    /**
     * Set by tryPreRender while the second endcard or overlay is in use; it blocks canShowDelegate
     * and makes codeForAction report 2 for a close.
     */
    private boolean preRenderStarted;

    /**
     * elapsedRealtime at prerender start; while it is 0, getElapsedMs reports a cost of 0.
     */
    private long startTime;
    private String activeAd;
    /**
     * Set by onDestroy and cleared by onAttach; delegate callbacks arriving in between are
     * ignored.
     */
    private boolean destroyed;

    /**
     * Lets closeWithReason report the close only once per page lifetime.
     */
    private boolean closed;
    /**
     * Performs the click for taps on the HTML backup view.
     */
    private final DynamicClickHandler adHelper;

    /**
     * Starts idle with the default backup factory; the bridge is built around this page and later
     * shared with the delegate.
     */
    public EndcardPage(EndcardHandler host, EndcardConfig config) {
        super(host, config);
        state = STATE_IDLE;
        viewFactory = new DefaultViewFactory();
        endcardBridge = new EndcardBridge(this);
        adHelper = new DynamicClickHandler();
    }

    /**
     * Clears destroyed so a reattached page accepts callbacks again, derives the URL (also stored
     * on the ad) and the mute flag from the current ad and config, then creates the hidden
     * container with its close placeholder.
     */
    @Override
    public void onAttach(EndcardHandler host, EndcardConfig config) {
        destroyed = false;
        endcardUrl = buildEndcardUrl(getCurrentAd());
        muted = isMuted();
        getTarget();
        truncateUrl(endcardUrl);
        super.onAttach(host, config);
        ensureContainer();
    }

    /**
     * An empty URL is failed at once with code 1001 as a non-prerender failure, so the backup is
     * chosen when the page becomes visible.
     */
    @Override
    public void onPrerenderPrepare(ActiveAdHolder active) {
        super.onPrerenderPrepare(active);
        if (isEmptyString(endcardUrl)) {
            getTarget();
            onRenderFailed(1001, "endcard url is empty", false);
        }
    }

    public void onPrerenderStart(ActiveAdHolder active) {
        // Ignored once a prerender was started or a render is running or done.
        if (prerenderStarted || state == STATE_RENDERING || state == STATE_SUCCESS) {
            return;
        }
        // Timing starts before the URL check so the logged cost covers the whole prerender,
        // including an immediate failure.
        startTime = SystemClock.elapsedRealtime();
        activeAd = active == null ? null : active.getId();
        PageLogger.logStart(getLogTag(), "active=" + activeAd + ", target=" + getTarget() + ", mode=prerender");
        if (isEmptyString(endcardUrl)) {
            getTarget();
            onRenderFailed(1001, "endcard url is empty", true);
            return;
        }
        // Set only after the URL check; an empty URL leaves the flag false with the state set to
        // failed.
        prerenderStarted = true;
        ensureContainer();
        // Adds the container to the root view only if it has no parent yet; it is shown later by
        // showEndcardView or attachToHost.
        addContainerToHost();
        // The container stays hidden while the prerender runs.
        setContainerVisibility(false);
        getTarget();
        if (container != null) {
            container.getParent();
        }
        // Passing true marks this render as a prerender for logging and for the web delegate.
        startRender(true);
    }

    @Override
    public void onHostPause(DurationResult result) {
        super.onHostPause(result);
        if (result == DurationResult.HOST) {
            hideDelegate();
        }
        // Cleared first so a render that completes during the pause is attached hidden rather than
        // shown.
        resumed = false;
        setDelegateVisible(false);
        notifyDelegateShow(false, true);
        setDelegateFocus(false);
        notifyDelegateDestroy();
    }

    @Override
    public void onHostResume(DurationResult result) {
        super.onHostResume(result);
        // Set before dispatchRenderState so that showEndcardView and any later render result see
        // the page as visible.
        resumed = true;
        if (result == DurationResult.HOST) {
            notifyDelegateResume();
        }
        if (delegate != null) {
            delegate.onResume();
        }
        // The container is moved into the root view only once; a failed attach leaves viewAttached
        // false and is retried on the next resume.
        if (!viewAttached) {
            attachToHost();
            viewAttached = container != null && container.getParent() != null;
        }
        getTarget();
        dispatchRenderState();
        // Rebinds the web delegate to whatever endcardView is now, which may be the backup view.
        bindDelegateView();
    }

    /**
     * Advances the page according to the current render state once the page is visible.
     */
    private void dispatchRenderState() {
        // The state name is computed for logging only; the decision below depends on state alone.
        getTarget();
        describeState(state);
        // The aggregate endcard never waits for a pending render: every state but success goes
        // through restoreState, which turns a pending render into the backup.
        if (isAggEndcard() && state != STATE_SUCCESS) {
            restoreState();
            return;
        }
        // Example: state rendering with none of the wait flags in config reaches renderWhenVisible
        // and switches to backup with code 1006; state idle starts a visible (non-prerender)
        // render.
        if (state == STATE_SUCCESS) {
            showEndcardView();
        } else if (state == STATE_FAILED) {
            switchToBackup(errorCode, errorMessage);
        } else if (state == STATE_IDLE) {
            startRender(false);
        } else if (state == STATE_RENDERING) {
            renderWhenVisible();
        }
    }

    private void showEndcardView() {
        // Success without a container or view (for example after release) falls back with code
        // 1005; switchToBackup calls back into this method only after making the backup the
        // endcard view, and backupActive stops a second round.
        if (container == null || endcardView == null) {
            switchToBackup(1005, "endcard rendered view is unavailable");
            return;
        }
        // Only adds the view when it is not yet attached, so the explicit visibility calls that
        // follow also cover a view that was attached earlier while hidden.
        attachEndcardContainer(true);
        setEndcardViewVisibility(true);
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            container.requestLayout();
            container.invalidate();
        }
        getTarget();
        if (container != null) {
            container.getVisibility();
        }
        endcardView.getVisibility();
        getDelegateStatus();
        describeSize(container);
        describeSize(endcardView);
        describeSize(getDelegateView());
        if (container != null) {
            container.getChildCount();
        }
        // Web-specific calls below do nothing for a Ugen or backup endcard, because getDelegate
        // returns only a web controller and isWebDelegateReady needs renderType "web".
        notifyDelegateLayout();
        notifyShown();
        if (delegate != null) {
            delegate.onShow();
        }
        notifyVisibility(true);
        setDelegateVisible(true);
        setDelegateFocus(true);
        notifyPrerenderState();
        // Refresh visibility once more after the next layout pass.
        postVisibilityUpdate();
        // render_finish is reported once per render, even though showEndcardView can run again on
        // every resume.
        if (!renderFinished) {
            renderFinished = true;
            reportEvent("render_finish", null);
        }
    }

    private void renderWhenVisible() {
        // A render still running when the page becomes visible is abandoned for the backup (code
        // 1006) unless config asks to wait; while waiting, showEndcard displays any view already
        // delivered, and onPrerenderReady shows it fully when the render completes because resumed
        // is true.
        boolean waitPrerender = isWaitPrerender();
        getTarget();
        if (!waitPrerender) {
            switchToBackup(1006, "endcard render pending when visible");
            return;
        }
        showEndcard();
    }

    public Activity getActivity() {
        // Returns the host context only when it is an Activity; a null result rules out Ugen
        // rendering, reward helper binding and the default backup view.
        if (getHandler() != null && getHandler().getHost() != null) {
            Context context = getHandler().getHost().getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    public boolean isAggEndcard() {
        // The aggregate scene skips early backup creation, inserts its container at index 0 and
        // takes its URL from the ad's aggregate endcard URL.
        return "agg_endcard".equals(getScene());
    }

    private String getGroupName(ViewGroup group) {
        // Class name of the group for logging, or "null".
        if (group == null) {
            return "null";
        }
        return group.getClass().getSimpleName();
    }

    private void createBackupView(int errorCode, String errorMessage) {
        // Runs at most once per page lifetime: an existing view or an earlier request, even one
        // that produced nothing, ends it here.
        if (backupRequested || backupView != null) {
            return;
        }
        ViewFactory factory = getViewFactory();
        if (factory == null) {
            return;
        }
        if (isAggEndcard()) {
            getShownAdCount();
        }
        // Marked before the factory call so a null result is never retried; the error code is 0
        // with a null message when startRender prepares the backup ahead of a render.
        backupRequested = true;
        backupView = factory.createView(getActivity(), getCurrentAd(), isAggEndcard(), errorCode, errorMessage);
        if (backupView == null) {
            getTarget();
            return;
        }
        // The new view goes into the container invisible so it costs nothing until switchToBackup
        // makes it the endcard view.
        backupLayoutParams = createWrapParams();
        attachBackupView(false);
        getTarget();
        isAggEndcard();
    }

    private void switchToBackup(int errorCode, String errorMessage) {
        // Once the backup is active, repeated failures and resumes do nothing.
        if (backupActive) {
            return;
        }
        getTarget();
        isAggEndcard();
        // From idle no render start was reported yet, so one is reported now to pair with the
        // success or failure reported below.
        if (state == STATE_IDLE) {
            reportPrerenderStart();
        }
        createBackupView(errorCode, errorMessage);
        // Without a backup view, failure is reported only if onRenderFailed has not reported it
        // already (state failed), then "endcard_backup_unavailable" is sent; the render state is
        // left as it was.
        if (backupView == null) {
            if (state != STATE_FAILED) {
                reportPrerenderFailure(errorCode, errorMessage);
                notifyDelegateRender(false, errorCode, errorMessage);
            }
            getTarget();
            reportEvent("endcard_backup_unavailable", errorCode);
            return;
        }
        // The web delegate is reset and any rendered view hidden before the backup replaces it as
        // endcardView.
        resetDelegate();
        if (endcardView != null && endcardView != backupView) {
            setEndcardViewVisibility(false);
        }
        endcardView = backupView;
        layoutParams = backupLayoutParams == null ? createWrapParams() : backupLayoutParams;
        // attached follows the backup's real parent, so attachEndcardContainer still adds it if
        // the container lost it or never got it.
        attached = backupView.getParent() == container;
        renderType = "backup";
        // The backup counts as a successful render; together with backupActive this makes later
        // delegate views get rejected.
        state = STATE_SUCCESS;
        backupActive = true;
        reportPrerenderEnd();
        showEndcardView();
    }

    private void attachBackupView(boolean backupVisible) {
        // Moves the backup out of any other parent into the container, then sets it VISIBLE or
        // INVISIBLE; INVISIBLE keeps it in layout so it has a size when shown.
        if (container == null || backupView == null) {
            return;
        }
        if (backupView.getParent() instanceof ViewGroup && backupView.getParent() != container) {
            ((ViewGroup) backupView.getParent()).removeView(backupView);
        }
        if (backupView.getParent() == null) {
            container.addView(backupView, backupLayoutParams == null ? createMatchParams() : backupLayoutParams);
        }
        backupView.setVisibility(backupVisible ? View.VISIBLE : View.INVISIBLE);
    }

    private void hideView(View view, String type) {
        // Applied to a rendered view that arrives after the backup took over: it is hidden, a web
        // endcard also has its web view hidden and landing page disabled, and the view is detached
        // unless it is the backup itself.
        if (view == null) {
            return;
        }
        view.setVisibility(View.INVISIBLE);
        if ("web".equals(type)) {
            EndcardWebController web = getDelegate();
            if (web != null && web.isEndcardView(view)) {
                web.setWebViewVisibility(View.INVISIBLE);
                web.setLandingPageEnabled(false);
            }
        }
        if (view.getParent() instanceof ViewGroup && view != backupView) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void setEndcardViewVisibility(boolean visible) {
        // The web delegate's own web view visibility is kept in step only when endcardView is its
        // endcard view, so a backup never touches the web view.
        if (endcardView == null) {
            return;
        }
        endcardView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        EndcardWebController web = getDelegate();
        if (web != null && web.isEndcardView(endcardView)) {
            web.setWebViewVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public boolean isPrerenderDone() {
        // True only for a Ugen presenter whose renderOverlay reports true; a web delegate always
        // yields false here.
        return delegate instanceof UgenEndcardPresenter && ((UgenEndcardPresenter) delegate).renderOverlay();
    }

    private void onPrerenderReady() {
        // Reached through setEndcardView: success is reported to the tracker and the delegate
        // before the state changes, then a visible page shows the view at once while a paused one
        // attaches it hidden for dispatchRenderState to show on resume.
        reportPrerenderEnd();
        notifyDelegateRender(true, 0, null);
        state = STATE_SUCCESS;
        getTarget();
        if (prerender) {
            PageLogger.logSuccess(getLogTag(), "active=" + activeAd + ", target=" + getTarget() + ", mode=prerender" + ", type=" + renderType + ", cost=" + getElapsedMs() + "ms");
        }
        if (resumed) {
            showEndcardView();
        } else {
            attachEndcardContainer(false);
        }
    }

    private void attachToHost() {
        // Needs a host with a root view; without one it returns and viewAttached stays false so
        // the next resume retries.
        EndcardHandler host = getHandler();
        if (host == null || host.getHost() == null || host.getHost().getRootView() == null) {
            getTarget();
            return;
        }
        ensureContainer();
        if (container == null) {
            return;
        }

        ViewGroup hostView = host.getHost().getRootView();
        hostView.getChildCount();

        ViewGroup currentParent = null;
        if (container.getParent() instanceof ViewGroup) {
            currentParent = (ViewGroup) container.getParent();
        }
        if (currentParent != null) {
            currentParent.indexOfChild(container);
        }

        // A container already in the root keeps its position; one in another parent, or none, is
        // moved to the end of the root's children, which is drawn on top of the others.
        if (currentParent == hostView) {
            // Already attached to the host view; keep its position.
            getTarget();
            getGroupName(currentParent);
        } else {
            if (currentParent != null) {
                currentParent.removeView(container);
            }
            hostView.addView(container, createMatchParams());
        }
        // Made visible here regardless of what the render has produced so far; the endcard view
        // inside keeps its own visibility.
        container.setVisibility(View.VISIBLE);
        container.requestLayout();
        getTarget();
        hostView.getChildCount();
        if (container.getParent() == hostView) {
            hostView.indexOfChild(container);
        }
        container.getVisibility();
    }

    /**
     * Adds the hidden container to the host view when it is not attached yet.
     */
    private void addContainerToHost() {
        EndcardHandler host = getHandler();
        if (host == null || host.getHost() == null || host.getHost().getRootView() == null) {
            getTarget();
            return;
        }
        ensureContainer();
        // A container that already has any parent is left where it is, including one that
        // attachToHost placed earlier.
        if (container == null || container.getParent() != null) {
            return;
        }
        ViewGroup hostView = host.getHost().getRootView();
        container.setVisibility(View.INVISIBLE);
        hostView.getChildCount();
        // Example: a root with three children gives index 2, so the container is inserted just
        // beneath the last child and stays hidden behind it.
        int index = getLastChildIndex(hostView);
        hostView.addView(container, index, createMatchParams());
        getTarget();
        hostView.getChildCount();
        isAggEndcard();
        container.getVisibility();
    }

    private int getLastChildIndex(ViewGroup hostView) {
        // Insert below the topmost child, except for the aggregate endcard which goes first.
        if (hostView == null || hostView.getChildCount() <= 0 || isAggEndcard()) {
            return 0;
        }
        return Math.max(0, hostView.getChildCount() - 1);
    }

    private void attachEndcardContainer(boolean visible) {
        // Does nothing while attached is true, so a view already in the container has its
        // visibility changed only through setEndcardViewVisibility.
        if (container == null || endcardView == null || attached) {
            getTarget();
            return;
        }
        // The view is moved out of any other parent first, because adding a view that has a parent
        // fails in Android.
        if (endcardView.getParent() instanceof ViewGroup && endcardView.getParent() != container) {
            ((ViewGroup) endcardView.getParent()).removeView(endcardView);
        }
        if (endcardView.getParent() == null) {
            container.addView(endcardView, layoutParams == null ? createMatchParams() : layoutParams);
        }
        setEndcardViewVisibility(visible);
        attached = true;
        getTarget();
        endcardView.getVisibility();
        getDelegateStatus();
        describeSize(endcardView);
        describeSize(getDelegateView());
        container.getVisibility();
        container.getChildCount();
        endcardView.getParent();
    }

    private void showEndcard() {
        // Lighter show used while waiting on a pending render: nothing happens before the delegate
        // has delivered a view, and unlike showEndcardView it sends no shown or onShow callbacks
        // and no render_finish.
        if (container != null && endcardView != null) {
            attachEndcardContainer(true);
            setEndcardViewVisibility(true);
            setContainerVisibility(true);
            setDelegateFocus(true);
            notifyVisibility(true);
            setDelegateVisible(true);
            notifyPrerenderState();
            postVisibilityUpdate();
        }
    }

    @Override
    public void onDestroy() {
        // Only a prerender still running is logged as cancelled, with the time spent so far.
        if (state == STATE_RENDERING && prerender) {
            PageLogger.logCancel(getLogTag(), "active=" + activeAd + ", target=" + getTarget() + ", mode=prerender" + ", type=" + renderType + ", reason=page_destroyed" + ", cost=" + getElapsedMs() + "ms");
        }
        // Set before release so that delegate callbacks arriving afterwards, such as
        // setEndcardView or renderError, are ignored.
        destroyed = true;
        releaseResources();
        super.onDestroy();
    }

    private void releaseResources() {
        // The web delegate hears "detach" (not closed by the user) before it is released below.
        notifyDelegateEvent("detach", false);
        // Removing the container from its parent drops every view inside it from the screen; all
        // flags then return to their initial values so onAttach can start over.
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container = null;
        closeView = null;
        endcardView = null;
        layoutParams = null;
        backupView = null;
        backupLayoutParams = null;
        if (delegate != null) {
            delegate.release();
            delegate = null;
        }
        state = STATE_IDLE;
        renderType = null;
        prerender = false;
        resumed = false;
        viewAttached = false;
        renderFinished = false;
        attached = false;
        backupActive = false;
        backupRequested = false;
        prerenderStarted = false;
        preRenderStarted = false;
        closed = false;
        if (rewardHelper != null) {
            rewardHelper.release();
            rewardHelper = null;
        }
    }

    private void restoreState() {
        // Aggregate path from dispatchRenderState, which sends success elsewhere: failed shows the
        // backup with the saved error, pending switches to backup with 1006, idle starts a visible
        // render.
        if (state == STATE_FAILED) {
            getTarget();
            switchToBackup(errorCode, errorMessage);
        } else if (state == STATE_RENDERING) {
            getTarget();
            switchToBackup(1006, "aggregate endcard render pending when visible");
        } else {
            getTarget();
            startRender(false);
        }
    }

    public void closeEndcard(String reason) {
        // Same close as dismissEndcard but without the extra "close" event.
        getTarget();
        closeWithReason(reason);
    }

    public void dismissEndcard(String reason) {
        // The close itself runs once, while the "close" event below is reported on every call,
        // including repeated ones.
        getTarget();
        closeWithReason(reason);
        reportEvent("close", null);
    }

    private void closeWithReason(String reason) {
        // Only the first close informs the delegate, reports click_close and tells the web
        // delegate it was closed by the user.
        if (closed) {
            getTarget();
            return;
        }
        closed = true;
        getTarget();
        if (delegate != null) {
            delegate.onClose();
        }
        reportCloseClick(reason);
        notifyDelegateEvent(reason, true);
    }

    // Reports the close click and whether the endcard was shown.
    private void reportCloseClick(String reason) {
        AdModel ad = getCurrentAd();
        getTarget();
        if (ad == null) {
            getTarget();
            return;
        }
        JSONObject ext = new JSONObject();
        try {
            // A resumed page reports which kind of close happened; a page that was never visible
            // reports endCardNotShow=1 instead.
            if (resumed) {
                ext.put("endcard_content", codeForAction(reason));
            } else {
                ext.put("endCardNotShow", 1);
            }
        } catch (Throwable e) {
            // A JSON error is reported and click_close is still sent with whatever ext already
            // holds.
            ErrorReporter.report(e, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZBL0Fg=", "fuAplgKubfeBTdI=", "Ses9mhGoSsuJSdx+gB6zLQ==", 1251, "a45545dbb0ffab5ec8ebd97cbc32382b");
        }
        getTarget();
        ad.getTag();
        ad.getAdId();
        ext.toString();
        // Sent with the ad's tag as the event tag.
        EventTracker.sendEvent(ad, ad.getTag(), "click_close", ext);
        getTarget();
        ad.getTag();
        ad.getAdId();
    }

    private int codeForAction(String reason) {
        // Example: "js_close" gives 1 and "ugen_overlay_close" gives 3; any other reason gives 2
        // while tryPreRender's flag is set, otherwise 0.
        if ("js_close".equals(reason)) {
            return 1;
        }
        if ("ugen_overlay_close".equals(reason)) {
            return 3;
        }
        if (preRenderStarted) {
            return 2;
        }
        return 0;
    }

    public void setEndcardSilently(String type, View view, ViewGroup.LayoutParams lp) {
        // Records the delivered view without finishing the render: no state change and nothing
        // shown, unlike setEndcardView which continues into onPrerenderReady.
        if (destroyed) {
            return;
        }
        // After the backup took over, any other view is hidden and detached instead of stored.
        if (backupActive && view != backupView) {
            hideView(view, type);
            getTarget();
            return;
        }
        renderType = type;
        endcardView = view;
        layoutParams = lp;
        attached = view != null && view.getParent() == container;
    }

    public void setEndcardView(String type, View view, ViewGroup.LayoutParams lp) {
        // Delegate entry point for a finished render; ignored after destroy.
        if (destroyed) {
            return;
        }
        // A view arriving after the backup took over is hidden and detached, and the render state
        // stays on the backup.
        if (backupActive && view != backupView) {
            hideView(view, type);
            getTarget();
            if (view != null && view.getParent() != null) {
                view.getParent().getClass();
            }
            return;
        }
        renderType = type;
        endcardView = view;
        layoutParams = lp;
        // attached comes from the view's real parent, so a view the delegate already placed in the
        // container is not added twice.
        attached = view != null && view.getParent() == container;
        onPrerenderReady();
    }

    public void setContainerVisibility(boolean visible) {
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onMuteChanged(boolean muted) {
        // The stored flag goes into the next show JSON; on a visible page show=true is resent at
        // once so the web page sees the new value.
        super.onMuteChanged(muted);
        this.muted = muted;
        EndcardWebController delegate = getDelegate();
        if (delegate != null) {
            // The web delegate's landing page focus receives the mute flag.
            delegate.setLandingPageFocus(muted);
        }
        if (resumed) {
            notifyVisibility(true);
        }
    }

    private void notifyShown() {
        EndcardWebController delegate = getDelegate();
        // Only a web endcard whose view is the current endcardView hears that it became visible.
        if (isWebDelegateReady() && delegate != null) {
            delegate.onWebVisible();
        }
    }

    private boolean isWebDelegateReady() {
        EndcardWebController delegate = getDelegate();
        // False for a Ugen or backup endcard and for a web delegate whose view is no longer
        // endcardView.
        return "web".equals(renderType) && delegate != null && delegate.isEndcardView(endcardView);
    }

    /**
     * Sends the endcard show state to the web endcard.
     */
    public void notifyDelegateShow(boolean show, boolean fromRender) {
        EndcardWebController delegate = getDelegate();
        if (!isWebDelegateReady() || delegate == null) {
            return;
        }
        try {
            // The JSON carries endcard_mute, endcard_show, multi_ads_show and endcard_type; a JSON
            // or delegate error is reported and swallowed.
            JSONObject json = buildEndcardJson(show);
            delegate.sendControlEvent(json, show, fromRender);
        } catch (Exception e) {
            ErrorReporter.report(e, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZBL0Fg=", "fuAplgKubfeBTdI=", "SOsjkSaybcSBWNN+gx+0OlTiCIMGsn0=", 1038, "c1376021a58b79ed878ab5baa7e1988f");
            getTarget();
            e.getMessage();
        }
    }

    private void notifyDelegateDestroy() {
        EndcardWebController delegate = getDelegate();
        if (delegate != null) {
            // Runs on every host pause after the show=false message.
            delegate.refreshEndcardView();
        }
    }

    private void notifyDelegateResume() {
        EndcardWebController delegate = getDelegate();
        if (delegate != null) {
            delegate.resumeEndcard();
            return;
        }
        getTarget();
    }

    private void hideDelegate() {
        EndcardWebController delegate = getDelegate();
        if (delegate != null) {
            delegate.pauseEndcard();
            return;
        }
        getTarget();
    }

    private void bindDelegateView() {
        EndcardWebController delegate = getDelegate();
        if (delegate != null) {
            delegate.bindEndcardView(endcardView);
        }
    }

    private void notifyDelegateLayout() {
        EndcardWebController delegate = getDelegate();
        if (delegate != null) {
            // Called from showEndcardView on every show of the endcard.
            delegate.dismissEndcard();
        }
    }

    private void notifyPrerenderState() {
        EndcardWebController delegate = getDelegate();
        if (isWebDelegateReady() && delegate != null) {
            // Passes whether the current render was a prerender, only to a ready web endcard.
            delegate.setPrerender(prerender);
        }
    }

    private void resetDelegate() {
        EndcardWebController delegate = getDelegate();
        if (delegate != null) {
            delegate.reset();
        }
    }

    private void notifyDelegateEvent(String reason, boolean closedByUser) {
        EndcardWebController delegate = getDelegate();
        if (delegate != null) {
            // closedByUser is false for the "detach" sent on release and true for a close reason
            // from closeWithReason.
            delegate.onEndcardClosed(reason, closedByUser);
            return;
        }
        getTarget();
    }

    private void setDelegateVisible(boolean visible) {
        EndcardWebController delegate = getDelegate();
        if (isWebDelegateReady() && delegate != null) {
            delegate.setLandingPageActive(visible);
        }
    }

    private void setDelegateFocus(boolean focusable) {
        EndcardWebController delegate = getDelegate();
        if (delegate != null) {
            // Applies to any web delegate, even one whose view is not the current endcard view.
            delegate.setLandingPageEnabled(focusable);
        }
    }

    private void notifyVisibility(boolean visible) {
        // Every show notification from this page is sent with fromRender=true.
        notifyDelegateShow(visible, true);
    }

    private String describeSize(View view) {
        // Produces "WxH" for logging, such as "1080x2340"; a view not yet laid out gives "0x0" and
        // a missing one "null".
        if (view == null) {
            return "null";
        }
        return view.getWidth() + "x" + view.getHeight();
    }

    public void setLandingPageState(boolean show) {
        // Only attaches; when the view is already attached this does nothing, so passing false
        // cannot hide it.
        attachEndcardContainer(show);
    }

    private void startRender(boolean preRender) {
        // A render already running is not restarted; from failed or success a new render starts
        // and clears the previous error.
        if (state == STATE_RENDERING) {
            return;
        }
        prerender = preRender;
        // An existing delegate keeps its own type; otherwise Ugen is chosen when the ad supports
        // it, else web.
        renderType = delegate == null ? defaultRenderType() : delegate.getRenderType();
        state = STATE_RENDERING;
        renderFinished = false;
        errorCode = 0;
        errorMessage = null;
        getTarget();
        reportPrerenderStart();
        // Non-aggregate endcards prepare the backup hidden before rendering; aggregate ones build
        // it only when switchToBackup needs it.
        if (!isAggEndcard()) {
            createBackupView(0, null);
        }
        // The delegate is created once and reused, so a restarted render goes through the same
        // delegate.
        createDelegate();
        if (delegate != null) {
            delegate.render(prerender);
        }
    }

    public void renderError(int errorCode, String errorMessage, boolean preRender) {
        // Delegate entry point for a failed render; ignored after destroy.
        if (destroyed) {
            return;
        }
        onRenderFailed(errorCode, errorMessage, preRender);
    }

    private void onRenderFailed(int errorCode, String errorMessage, boolean preRender) {
        // Failure is reported to the tracker and the delegate, then stored so dispatchRenderState
        // can pass the same code and message to the backup.
        reportPrerenderFailure(errorCode, errorMessage);
        notifyDelegateRender(false, errorCode, errorMessage);
        state = STATE_FAILED;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        prerender = preRender;
        getTarget();
        if (preRender) {
            PageLogger.logFailure(getLogTag(), "active=" + activeAd + ", target=" + getTarget() + ", mode=prerender" + ", type=" + renderType + ", code=" + errorCode + ", message=" + errorMessage + ", cost=" + getElapsedMs() + "ms");
        }
        // A visible page reacts at once, which normally shows the backup; a hidden one waits for
        // the next resume.
        if (resumed) {
            dispatchRenderState();
        }
    }

    private void notifyDelegateRender(boolean success, int errorCode, String errorMessage) {
        if (delegate != null) {
            delegate.onRenderResult(success, errorCode, errorMessage);
        }
    }

    private long getElapsedMs() {
        // Example: started at 10000 ms and now 10350 ms gives 350; a clock that reads earlier than
        // the start is clamped to 0.
        if (startTime <= 0) {
            return 0;
        }
        return Math.max(SystemClock.elapsedRealtime() - startTime, 0);
    }

    public void addViewToContainer(View childView, ViewGroup.LayoutParams lp) {
        // Moves the child into the container if needed, shows both, and raises the container above
        // its siblings in its parent.
        if (container == null || childView == null) {
            return;
        }
        if (childView.getParent() instanceof ViewGroup && childView.getParent() != container) {
            ((ViewGroup) childView.getParent()).removeView(childView);
        }
        if (childView.getParent() == null) {
            container.addView(childView, lp == null ? createMatchParams() : lp);
        }
        childView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        container.bringToFront();
    }

    private void ensureContainer() {
        EndcardHandler host = getHandler();
        // The container needs the host context; without it nothing is created and callers see a
        // null container.
        if (host == null || host.getHost() == null || host.getHost().getContext() == null) {
            getTarget();
            return;
        }
        if (container == null) {
            container = new FrameLayout(host.getHost().getContext());
            // The container starts hidden and transparent.
            container.setVisibility(View.INVISIBLE);
            container.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            getTarget();
        }
        // Called on every pass, but the placeholder is added only once.
        ensureCloseButton();
    }

    public void ensureCloseButton() {
        // Added before any endcard view, so views added later to the FrameLayout are drawn over
        // it.
        if (container == null || closeView != null) {
            return;
        }
        closeView = new View(container.getContext());
        // Invisible, disabled placeholder at the close button position.
        closeView.setVisibility(View.INVISIBLE);
        closeView.setEnabled(false);
        closeView.setClickable(false);
        // 40 dp square with 14 dp margins at the top right; at density 3 that is 120 px with 42 px
        // margins, and all three become 0 when display metrics are unavailable.
        int size = dpToPx(40);
        int topMargin = dpToPx(14);
        int rightMargin = dpToPx(14);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.topMargin = topMargin;
        params.rightMargin = rightMargin;
        container.addView(closeView, params);
        getTarget();
    }

    private ViewGroup.LayoutParams createMatchParams() {
        // Fills the parent in both directions.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public ViewGroup.LayoutParams createWrapParams() {
        // FrameLayout params that fill the container in both directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getTarget();
        isAggEndcard();
        return params;
    }

    /**
     * Renderer switch: Ugen or web endcard.
     */
    private void createDelegate() {
        // Created only once; anything other than "ugen", including null, gets the web controller.
        if (delegate != null) {
            return;
        }
        if ("ugen".equals(renderType)) {
            delegate = new UgenEndcardPresenter(this, endcardBridge);
        } else {
            delegate = new EndcardWebController(this, endcardBridge);
        }
    }

    private boolean isPreRender() {
        EndcardConfig endcardConfig = getConfig();
        JSONObject json = endcardConfig == null ? null : endcardConfig.getConfigJson();
        // Either config key turns on the is_pre_render URL parameter.
        return json != null && (json.optBoolean("is_pre_render") || json.optBoolean("preRender"));
    }

    private boolean isWaitPrerender() {
        EndcardConfig endcardConfig = getConfig();
        JSONObject json = endcardConfig == null ? null : endcardConfig.getConfigJson();
        if (json == null) {
            return false;
        }
        // Any one of these keys makes a still-running render be shown when the page becomes
        // visible instead of being replaced by the backup.
        return json.optBoolean("waitPrerenderOnShow")
                || json.optBoolean("wait_pending_render")
                || json.optBoolean("endcard_prerender_wait_enabled");
    }

    public boolean hasSecondEndcard() {
        EndcardConfig endcardConfig = getConfig();
        JSONObject configJson = endcardConfig == null ? null : endcardConfig.getConfigJson();
        AdModel model = getCurrentAd();
        // True when the URL asks for a second endcard, the ad carries one, or any of the three
        // config flags is set; it gates canShowDelegate.
        String endcardUrl = this.endcardUrl;
        return (endcardUrl != null && endcardUrl.contains("use_second_endcard=1"))
                || (model != null && model.getSecondEndcard() != null)
                || (configJson != null && (configJson.optBoolean("use_second_endcard") || configJson.optBoolean("supportEndcardOverlay") || configJson.optBoolean("endcardOverlay")));
    }

    public String buildEndcardUrl(AdModel ad) {
        // No content gives a null URL, which onPrerenderPrepare and onPrerenderStart treat as
        // failure 1001; the raw URL is stored on the ad before parameters are appended.
        String endcard = getEndcardContent(ad);
        if (isEmptyString(endcard)) {
            return null;
        }
        if (ad != null) {
            ad.setEndcardUrl(endcard);
        }
        return appendQueryParams(endcard, ad);
    }

    public String getEndcardContent(AdModel ad) {
        // The aggregate scene uses the ad's aggregate endcard URL; every other scene resolves it
        // from the ad.
        if (ad == null) {
            return null;
        }
        if ("agg_endcard".equals(getScene())) {
            return ad.getAggEndcardUrl();
        }
        return EndcardUrlResolver.resolve(ad);
    }

    private String appendQueryParams(String url, AdModel ad) {
        // Example: a null ad or orientation 1 adds orientation=portrait; a root view of 1080x2340
        // px at density 3 with no configured size adds height=780 and width=360, so "ec.html"
        // becomes "ec.html?orientation=portrait&height=780&width=360" before aspect_ratio and
        // is_pre_render.
        int orientation = ad == null ? 1 : ad.getOrientation();
        if (orientation == 1) {
            url = appendParam(url, "orientation", "portrait");
        }
        int height = getHeightDp();
        int width = getWidthDp();
        if (height > 0) {
            url = appendParam(url, "height", String.valueOf(height));
        }
        if (width > 0) {
            url = appendParam(url, "width", String.valueOf(width));
        }
        if (ad != null) {
            Locale locale = Locale.US;
            // The aspect ratio is written with the default string form of the value.
            url = appendParam(url, "aspect_ratio", "" + ad.getAspectRatio());
        }
        if (isPreRender()) {
            url = appendParam(url, "is_pre_render", "1");
        }
        getTarget();
        isAggEndcard();
        isWidthGreaterThanHeight();
        if (ad != null) {
            ad.getAspectRatio();
        }
        isPreRender();
        return url;
    }

    public String appendParam(String url, String key, String value) {
        // Returns the URL unchanged for an empty URL or key, a null value, or a key already
        // present, so a parameter already set in the endcard URL keeps its value.
        if (isEmptyString(url) || isEmptyString(key) || value == null || containsParam(url, key)) {
            return url;
        }
        // The fragment is cut off first so the new parameter lands in the query; for
        // "page?a=1#top" the separator is "&" and "#top" is appended again after the parameter.
        int fragmentIndex = url.indexOf('#');
        String fragment = fragmentIndex >= 0 ? url.substring(fragmentIndex) : "";
        if (fragmentIndex >= 0) {
            url = url.substring(0, fragmentIndex);
        }
        return NumberUtils.join(url, url.indexOf('?') >= 0 ? "&" : "?", key, "=", value).append(fragment).toString();
    }

    private boolean containsParam(String url, String key) {
        // Matches only a whole key after "?" or "&", so "xorientation=1" does not count as
        // orientation.
        return url.contains("?" + key + "=") || url.contains("&" + key + "=");
    }

    private boolean canShowDelegate() {
        // Needs a second endcard and no earlier tryPreRender still active; web also needs a
        // successful render of its current view and a finished page, Ugen only a successful
        // render, and backup always fails.
        if (!hasSecondEndcard() || preRenderStarted) {
            return false;
        }
        if ("web".equals(renderType)) {
            EndcardWebController delegate = getDelegate();
            return isWebDelegateReady() && state == STATE_SUCCESS && delegate != null && delegate.isPageFinished();
        }
        return "ugen".equals(renderType) && state == STATE_SUCCESS;
    }

    private boolean isDelegateReady() {
        // A web endcard is ready when its delegate's clickEndcardClose returns true; otherwise the
        // Ugen overlay check decides.
        EndcardWebController delegate = getDelegate();
        if (isWebDelegateReady() && delegate != null && delegate.clickEndcardClose()) {
            return true;
        }
        return isPrerenderDone();
    }

    public boolean tryPreRender(String reason) {
        // The flag is set before asking the delegate and reset when it refuses, so a later attempt
        // may try again while an accepted one blocks further calls.
        if (!canShowDelegate() || preRenderStarted) {
            return false;
        }
        preRenderStarted = true;
        getTarget();
        boolean show = isDelegateReady();
        if (!show) {
            preRenderStarted = false;
        }
        return show;
    }

    public boolean canUseEndcardNow() {
        return canShowDelegate();
    }

    private boolean isMuted() {
        EndcardConfig endcardConfig = getConfig();
        JSONObject json = endcardConfig == null ? null : endcardConfig.getConfigJson();
        // Either key mutes the page at attach time; onMuteChanged updates it later.
        return json != null && (json.optBoolean("muted") || json.optBoolean("mute"));
    }

    private JSONObject buildEndcardJson(boolean show) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("endcard_mute", muted);
        json.put("endcard_show", show);
        int shownAdCount = getShownAdCount();
        String endcardType = getEndcardType();
        json.put("multi_ads_show", shownAdCount);
        json.put("endcard_type", endcardType);
        getTarget();
        return json;
    }

    private int getShownAdCount() {
        // A positive count from the host's active ad wins; otherwise config shownAdCount, then
        // multi_ads_show, with negatives clamped to 0.
        EndcardHandler host = getHandler();
        ActiveAdHolder snapshot = host == null ? null : host.getActiveAd();
        if (snapshot != null && snapshot.getShownAdCount() > 0) {
            return snapshot.getShownAdCount();
        }
        return Math.max(getOptInt("shownAdCount", getOptInt("multi_ads_show", 0)), 0);
    }

    public String getAdType(AdModel ad) {
        // Anything but a reward video, including a null ad, counts as a fullscreen interstitial.
        if (ad != null && ad.isRewardVideo()) {
            return "rewarded_video";
        }
        return "fullscreen_interstitial_ad";
    }

    public String getEndcardType() {
        // A config that is not closeable gives "mid"; a closeable or missing config gives "end".
        EndcardConfig endcardConfig = getConfig();
        return endcardConfig != null && !endcardConfig.isCloseable() ? "mid" : "end";
    }

    public String getEndcardUrl() {
        return endcardUrl;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public View getCloseView() {
        return closeView;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isRendered() {
        return state == STATE_SUCCESS;
    }

    public boolean isRenderFailed() {
        return state == STATE_FAILED;
    }

    public boolean isRenderPending() {
        return state == STATE_RENDERING;
    }

    @Override
    public boolean isOverlayHost() {
        return false;
    }

    public boolean isBackupActive() {
        return backupActive;
    }

    private void postVisibilityUpdate() {
        // Posted to run after the queued layout pass; it rechecks resumed because the page may
        // have paused in between.
        if (container == null) {
            return;
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                if (resumed && container != null && endcardView != null) {
                    container.setVisibility(View.VISIBLE);
                    setEndcardViewVisibility(true);
                    bindDelegateView();
                    getTarget();
                    container.getVisibility();
                    endcardView.getVisibility();
                    getDelegateStatus();
                    describeSize(container);
                    describeSize(endcardView);
                    describeSize(getDelegateView());
                }
            }
        });
    }

    public RewardHelper getRewardHelper(AdModel ad) {
        // One helper per page: bind initialises it only once, so the first ad seen with an
        // Activity available is the one it serves.
        if (ad == null) {
            return null;
        }
        if (rewardHelper == null) {
            rewardHelper = new RewardHelper();
        }
        rewardHelper.bind(ad);
        return rewardHelper;
    }

    public ViewFactory getViewFactory() {
        return viewFactory;
    }

    private EndcardWebController getDelegate() {
        // Only a web controller is returned; a Ugen presenter yields null, so every web-only
        // notification skips it.
        EndcardDelegate delegate = this.delegate;
        if (delegate instanceof EndcardWebController) {
            return (EndcardWebController) delegate;
        }
        return null;
    }

    private View getDelegateView() {
        EndcardWebController delegate = getDelegate();
        return delegate == null ? null : delegate.getWebView();
    }

    private int getDelegateStatus() {
        EndcardWebController delegate = getDelegate();
        return delegate == null ? -1 : delegate.getWebViewVisibility();
    }

    private boolean shouldUseUgen() {
        // Ugen needs a non-aggregate scene, ad support with Ugen data present, and an Activity
        // host.
        AdModel ad = getCurrentAd();
        return !isAggEndcard()
                && AdModel.supportsUgen(ad)
                && ad.getUgenData() != null
                && getActivity() != null;
    }

    private String defaultRenderType() {
        return shouldUseUgen() ? "ugen" : "web";
    }

    public AdModel getCurrentAd() {
        // The ad comes from the config's material, or null without config.
        EndcardConfig endcardConfig = getConfig();
        return endcardConfig == null ? null : endcardConfig.getMaterial();
    }

    private void reportPrerenderStart() {
        // Start, success and failure go to the host tracker with wall-clock times.
        EndcardHandler host = getHandler();
        if (host != null && host.getTracker() != null) {
            host.getTracker().onRenderStart(getTarget(), System.currentTimeMillis());
        }
    }

    private void reportPrerenderEnd() {
        EndcardHandler host = getHandler();
        if (host != null && host.getTracker() != null) {
            host.getTracker().onRenderSuccess(getTarget(), System.currentTimeMillis());
        }
    }

    private void reportPrerenderFailure(int errorCode, String errorMessage) {
        EndcardHandler host = getHandler();
        if (host != null && host.getTracker() != null) {
            host.getTracker().onRenderFail(getTarget(), System.currentTimeMillis(), errorCode, errorMessage);
        }
    }

    private String describeState(int state) {
        switch (state) {
            case STATE_IDLE:
                return "idle";
            case STATE_RENDERING:
                return "rendering";
            case STATE_SUCCESS:
                return "success";
            case STATE_FAILED:
                return "failed";
            default:
                // Unknown values are wrapped as "unknown(...)" for logs.
                return NumberUtils.wrap(state, "unknown(", ")");
        }
    }

    private DisplayMetrics getDisplayMetrics3() {
        // Null when the handler, host or context is missing; dpToPx, pxToDp and the size getters
        // then return 0.
        return getHandler() != null && getHandler().getHost() != null && getHandler().getHost().getContext() != null ? getHandler().getHost().getContext().getResources().getDisplayMetrics() : null;
    }

    private int dpToPx(int dp) {
        DisplayMetrics metrics = getDisplayMetrics3();
        // Rounds to nearest; example: 40 dp at density 2.625 gives 105.5, truncated to 105 px.
        if (metrics == null || metrics.density <= 0 || dp <= 0) {
            return 0;
        }
        return (int) (dp * metrics.density + 0.5f);
    }

    private int pxToDp(int px) {
        DisplayMetrics metrics = getDisplayMetrics3();
        // Example: 1080 px at density 3 gives 360.5 after the rounding offset, truncated to 360
        // dp.
        if (metrics == null || metrics.density <= 0 || px <= 0) {
            return 0;
        }
        return (int) (px / metrics.density + 0.5f);
    }

    private int getWidthDp() {
        // An explicit configured width wins; otherwise the host width is converted to dp.
        int width = getOptInt("width", getOptInt("endCardWidth", 0));
        if (width > 0) {
            return width;
        }
        return pxToDp(getContainerWidth());
    }

    private int getHeightDp() {
        // Same order as width: the height key, then endCardHeight, then the root height converted
        // to dp.
        int height = getOptInt("height", getOptInt("endCardHeight", 0));
        if (height > 0) {
            return height;
        }
        return pxToDp(getContainerHeight());
    }

    private boolean isWidthGreaterThanHeight() {
        // Compares raw pixel sizes; 0 on either side gives false.
        int width = getContainerWidth();
        int height = getContainerHeight();
        return width > 0 && height > 0 && width > height;
    }

    private int getContainerWidth() {
        // Uses the root view once it has been laid out; before that the screen size from display
        // metrics, and 0 without a context.
        if (getHandler() != null && getHandler().getHost() != null && getHandler().getHost().getRootView() != null) {
            View reference = getHandler().getHost().getRootView();
            if (reference != null && reference.getWidth() > 0) {
                return reference.getWidth();
            }
        }
        DisplayMetrics metrics = getDisplayMetrics3();
        if (metrics == null) {
            return 0;
        }
        return metrics.widthPixels;
    }

    private int getContainerHeight() {
        if (getHandler() != null && getHandler().getHost() != null && getHandler().getHost().getRootView() != null) {
            View reference = getHandler().getHost().getRootView();
            if (reference != null && reference.getHeight() > 0) {
                return reference.getHeight();
            }
        }
        DisplayMetrics metrics = getDisplayMetrics3();
        if (metrics == null) {
            return 0;
        }
        return metrics.heightPixels;
    }

    private int getOptInt(String key, int defaultValue) {
        // Missing config or key returns the default, so nested calls build a fallback chain.
        EndcardConfig endcardConfig = getConfig();
        JSONObject json = endcardConfig == null ? null : endcardConfig.getConfigJson();
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    private boolean isEmptyString(String value) {
        return value == null || value.length() == 0;
    }

    public String truncateUrl(String url) {
        // Example: a 200-character URL becomes its first 128 characters followed by "...".
        return url != null && url.length() > 128 ? url.substring(0, 128).concat("...") : url;
    }

    private String getLogTag() {
        // Distinguishes aggregate and single endcards in PageLogger lines.
        return isAggEndcard() ? "agg_endcard page" : "endcard page";
    }

    private void reportBackupClick(AdModel ad, int clickScence) {
        // Backup clicks go through the reward helper's listener, which marks the ad clicked and
        // reports "legacy_click_callback" with this data.
        HashMap<String, Object> data = Maps.of("source", "endcard_ugen_backup");
        PreferenceKeys.put(2, data, "click_scence", clickScence, "adIndex");
        if (ad != null) {
            data.put("adId", ad.getAdId());
            data.put("logExtra", ad.getLogExtra());
        }
        RewardHelper rewardHelper = getRewardHelper(ad);
        if (rewardHelper != null) {
            rewardHelper.sendEvent(data);
        }
    }

    /**
     * Owns the listener, main-looper message handler and RewardHandler built for one ad;
     * DefaultViewFactory uses the handler to build the native backup view.
     */
    public final class RewardHelper {

        private EndcardListener listener;
        private MessageHandler messageHandler;
        private RewardHandler rewardHandler;

        public void release() {
            // Drops the references only; bind will not run again until rewardHandler is null,
            // which this makes true.
            rewardHandler = null;
            listener = null;
            messageHandler = null;
        }

        public RewardHandler getRewardHandler() {
            return rewardHandler;
        }

        public void bind(AdModel ad) {
            // Binds once; a missing ad or Activity leaves it unbound so DefaultViewFactory falls
            // back to the HTML backup.
            if (rewardHandler != null || ad == null || getActivity() == null) {
                return;
            }
            this.listener = new EndcardListener(ad);
            messageHandler = new MessageHandler(Looper.getMainLooper(), listener);
            Activity activity = getActivity();
            // The handler gets the Activity intent, is marked started, and receives the aggregate
            // flag and the dp size this page computed.
            rewardHandler = new RewardHandler(activity, messageHandler, ad, listener, 2);
            rewardHandler.setEventTag(getEventTag());
            RewardIntentConfigurer.configure(rewardHandler, activity.getIntent(), null);
            rewardHandler.started.set(true);
            rewardHandler.aggEndcard = isAggEndcard();
            rewardHandler.widthDp = getWidthDp();
            rewardHandler.heightDp = getHeightDp();
            listener.setRewardHandler(rewardHandler);
            getTarget();
            isAggEndcard();
        }

        public void notifyRewardReady() {
            // Both notifications forward to onEndcardClick, which reports a click with source
            // "web_endcard_jsb".
            if (listener != null) {
                listener.onEndcardClick();
            }
        }

        public void notifyRewardClosed() {
            if (listener != null) {
                listener.onEndcardClick();
            }
        }

        public void sendEvent(Map<String, Object> data) {
            // Does nothing before bind has created the listener.
            if (listener != null) {
                listener.handleEvent(data);
            }
        }

        public RewardPageListener getListener() {
            return listener;
        }
    }

    /**
     * errorCode and errorMessage are 0 and null when the backup is built ahead of a render.
     */
    public interface ViewFactory {
        View createView(Activity activity, AdModel ad, boolean agg, int errorCode, String errorMessage);
    }

    /**
     * Callback for the RewardHandler: most page callbacks are no-ops, while clicks, the
     * skipToNextAd JS message and the other-ads lookup act on this page.
     */
    public final class EndcardListener implements MessageHandler.Callback, RewardPageListener {
        private final AdModel ad;
        private RewardHandler r;

        private EndcardListener(AdModel ad) {
            this.ad = ad;
        }

        private void markAdClicked(AdModel ad) {
            // Records the click count and the clicked flag on the ad.
            if (ad == null) {
                return;
            }
            ad.recordClick();
            ad.setClicked(true);
        }

        public void setRewardHandler(RewardHandler r) {
            this.r = r;
        }

        private void sendClickEvent(String eventName, Map<String, Object> data) {
            markAdClicked(ad);
            // The caller's map is copied, not changed; source is replaced by eventName and
            // click_scence is always 2, overriding any value in data.
            Map<String, Object> eventData = data == null ? new HashMap<String, Object>() : new HashMap<String, Object>(data);
            eventData.put("source", eventName);
            eventData.put("click_scence", 2);
            EndcardPage.this.getTarget();
            EndcardPage.this.getScene();
            EndcardPage.this.reportEvent("legacy_click_callback", eventData);
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onCountdown(int i) {
        }

        @Override
        public void onVisibilityChanged(boolean z) {
        }

        @Override
        public void onSkipEnabled(boolean z) {
        }

        @Override
        public void onBackupClick() {
            // Native backup click.
            EndcardPage.this.getTarget();
            sendClickEvent("endcard_native_backup", null);
        }

        @Override
        public void onReplay() {
        }

        @Override
        public void onEndcardClick() {
            // Web click through the JS bridge.
            EndcardPage.this.getTarget();
            sendClickEvent("web_endcard_jsb", null);
        }

        @Override
        public void onSkip() {
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onReward() {
        }

        @Override
        public void onVideoError() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onSoundChanged(boolean z) {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public View getRootView() {
            return null;
        }

        @Override
        public boolean onProgress(long currentTime, boolean isSkippable) {
            return false;
        }

        @Override
        public void onJsMessage(String str, JSONObject obj) {
            // Only skipToNextAd is handled; it is reported as skip_next_ad.
            if (!"skipToNextAd".equals(str)) {
                return;
            }
            HashMap<String, Object> data = Maps.of("source", "endcard_jsb");
            EndcardPage.this.reportEvent("skip_next_ad", data);
        }

        @Override
        public List<AdModel> getOtherAds() {
            try {
                // A null ad or any error gives an empty list.
                if (ad == null) {
                    return Collections.EMPTY_LIST;
                }
                return ad.getOtherAds();
            } catch (Throwable e) {
                ErrorReporter.report(e, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZBL0Fg=", "fuAplgKubfeBTdIZrx2pK1DYJJEGs0vSk0PZWJ8C", "XOs5uAKobNWJS9twiQWhOw==", 1610, "804a92e6fd57c52c3d94eeb0288a0393");
                return Collections.EMPTY_LIST;
            }
        }

        @Override
        public void onSaveState(Bundle bundle) {
        }

        @Override
        public void handleMsg(Message msg) {
        }

        public void handleEvent(Map<String, Object> data) {
            // Source comes from the map, defaulting to "endcard_unknown" when it or the map is
            // missing.
            String eventName = data != null ? MapUtils.getString(data, "source", "endcard_unknown") : "endcard_unknown";
            sendClickEvent(eventName, data);
        }
    }

    /**
     * Native backup when the reward helper bound a handler, else the HTML backup if backup clicks
     * are enabled; null for a missing Activity or ad or on any error, which switchToBackup handles
     * as unavailable.
     */
    public final class DefaultViewFactory implements ViewFactory {
        private DefaultViewFactory() {
        }

        @Override
        public View createView(Activity activity, AdModel ad, boolean agg, int errorCode, String errorMessage) {
            if (activity == null || ad == null) {
                getTarget();
                return null;
            }
            try {
                // getRewardHelper binds the helper on first use, so the native view is preferred
                // whenever an Activity and ad are present.
                RewardHandler rewardHandler = getRewardHelper(ad).getRewardHandler();
                if (rewardHandler != null) {
                    getTarget();
                    getShownAdCount();
                    return new BackupEndcardView(rewardHandler, agg, getShownAdCount());
                }
                return newHtmlBackupFactory(activity, ad, agg);
            } catch (Throwable e) {
                ErrorReporter.report(e, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZBL0Fg=", "fuAplgKubfeBTdIZuTalJnnvLp4WrFvCjk7ST4kD", "SesjkQauS8aDQcJN", 924, "8aaf9ec8683d6167b970c215ba3c74a7");
                getTarget();
                e.getMessage();
                return null;
            }
        }

        private View newHtmlBackupFactory(final Activity activity, final AdModel ad, boolean agg) {
            // With backup clicks disabled there is no HTML backup.
            if (!DynamicClickHandler.isBackupClickEnabled()) {
                return null;
            }
            getTarget();
            getWidthDp();
            getHeightDp();
            getShownAdCount();
            // Size, orientation, ad count and tag come from this page's current measurements and
            // config.
            return new BackupEndcardView(activity, ad, getWidthDp(), getHeightDp(), isWidthGreaterThanHeight(), agg, getShownAdCount(), ad.getTag(), new BackupEndcardView.ClickListener() {
                @Override
                public void onClick(View clickSender, final AdModel clickAd, final int clickIndex, float downX, float downY, float upX, float upY, SparseArray<TouchPoint> clickArea, boolean reuse) {
                    // The click is performed on the backup view with the touch coordinates, and
                    // reportBackupClick runs only after the handler reports completion.
                    adHelper.performClick(activity, backupView, clickSender, clickAd, ad.getTag(), getEventTag(), downX, downY, upX, upY, clickArea, new DynamicClickHandler.ClickCompletionListener() {
                        @Override
                        public void onComplete() {
                            // Reports the clicked ad with its index in the backup list.
                            reportBackupClick(clickAd, clickIndex);
                        }
                    });
                }
            });
        }
    }
}
