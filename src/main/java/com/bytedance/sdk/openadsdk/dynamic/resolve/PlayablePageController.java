/*
 * Drives one playable end-card page. `bind` builds an invisible FrameLayout, derives a
 * PlayableRequest from the material and obtains a renderer through the PageRouter. The visibility
 * and session callbacks then start, resume and pause that renderer. Each asynchronous callback
 * (load failure, render result, backup shown, reward verify) captures the generation number when
 * it is created, and it is ignored once `bind` or `destroy` has bumped that number. Events sent
 * through `trackEvent` also require this page's id to match the active ad holder's page id, and
 * they go to both the CacheKeyMaker tracker and the TargetFilter listener. A load failure that
 * arrives while another page is active is stored and replayed from `onVisible`. An optional idle
 * dialog is wired to the renderer's bridge and pauses or resumes a countdown through popup-state
 * flags.
 */
package com.bytedance.sdk.openadsdk.dynamic.resolve;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.utils.WeakHandler;
import com.bytedance.sdk.openadsdk.endcard.DurationResult;
import com.bytedance.sdk.openadsdk.endcard.EndcardConfig;
import com.bytedance.sdk.openadsdk.ad.endcard.EndcardHandler;
import com.bytedance.sdk.openadsdk.endcard.PlayableRequest;
import com.bytedance.sdk.openadsdk.ad.endcard.ShowSession;
import com.bytedance.sdk.openadsdk.ad.model.AdMaterial;
import com.bytedance.sdk.openadsdk.ad.pagemanager.ActiveAdHolder;
import com.bytedance.sdk.openadsdk.ad.pagemanager.PageLog;
import com.bytedance.sdk.openadsdk.component.reward.orientation.RewardPageHolder;
import com.bytedance.sdk.openadsdk.core.IdleDialogListener;
import com.bytedance.sdk.openadsdk.core.LandingPageManager;
import com.bytedance.sdk.openadsdk.core.model.MaterialHelper;
import com.bytedance.sdk.openadsdk.core.video.render.RenderCallback;
import com.bytedance.sdk.openadsdk.core.widget.UserIdleDialog;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.playable.manager.PlayableRenderer;
import com.bytedance.sdk.openadsdk.reward.RewardVerifyListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public final class PlayablePageController implements VideoController, AdTarget {
    /**
     * Supplies the StatsLogger for each ManagerRequest in `createRenderer`; when it is null,
     * `createRenderer` reports render error -2 instead of loading.
     */
    private final PageRouter factory;
    private final RenderCallback callback;
    private final CacheKeyMaker eventTracker;
    /**
     * Holds the backup-lock and recovered flags read by the render-result listener; it is reset on
     * every `bind` and `destroy`, so a lock never carries over to the next load.
     */
    private final Call sessionState;
    /**
     * Obtained once per `bind`; its renderer receives every start, resume, pause, mute and release
     * call, and this field is nulled on `destroy`.
     */
    private StatsLogger playableManager;
    private EndcardHandler playableData;
    private FrameLayout container;
    private PlayableRequest playableConfig;
    private TargetFilter listener;
    private AdMaterial pageInfo;
    private Activity activity;
    /**
     * Created at most once until `destroy` releases it, because `createIdleDialog` returns at once
     * while this is non-null.
     */
    private UserIdleDialog idleDialog;
    /**
     * Holds "prerender" or "realtime" after `startPageLog` has run; null means no start log exists
     * yet, which `handleRenderError` checks so that it writes one before the error log.
     */
    private String mode;
    private String activePageId;
    /**
     * Holds the elapsedRealtime value taken at `startPageLog`; 0 means no load was timed, and
     * `getElapsedTime` then reports 0.
     */
    private long startTime;
    /**
     * Makes the finish log and the error log mutually exclusive per start, so only the first of
     * `logPageEnd` or `logPageError` writes a cost line.
     */
    private boolean costLogged;
    private boolean destroyed;
    private boolean prerender;
    /**
     * Ensures that `renderer.start()`, the page-start report and the playable_show event happen on
     * the first `onVisible` only.
     */
    private boolean playShown;
    /**
     * One-shot per `bind`; it is set only when hiding happens while this page is current.
     */
    private boolean loadingHidden;
    /**
     * Lets the first `onVisible` switch the container from INVISIBLE to VISIBLE exactly once.
     */
    private boolean containerVisible;
    // Bumped on every bind and destroy so callbacks of an older load are ignored
    private int generation;
    // A load failure that arrived while another page was active, replayed once this page is current
    private boolean pendingRetry;
    /**
     * Hold the arguments of the deferred failure together with `pendingRetry`; a newer deferred
     * failure overwrites them, so only the latest is replayed.
     */
    private int errorCode;
    private int detailCode;
    private boolean backupShown;
    /**
     * Caps failure reporting at one per `bind`, including any replayed pending failure.
     */
    private boolean loadFailReported;

    /**
     * Only the collaborators are stored here; no container or renderer exists until `bind` runs.
     */
    public PlayablePageController(PageRouter pageFactory, RenderCallback renderCallback) {
        this.eventTracker = new CacheKeyMaker();
        this.sessionState = new Call();
        this.factory = pageFactory;
        this.callback = renderCallback;
    }


    /**
     * The returned listener is tied to the given load. Failures from an older generation, or after
     * `destroy`, are dropped. A failure that arrives while another page is active is parked in the
     * pending fields for `retryPendingLoad`; otherwise it is handled at once.
     */
    private PlayableRenderer.LoadFailListener createLoadFailListener(final int loadGeneration) {
        return new PlayableRenderer.LoadFailListener() {
            @Override
            public void onLoadFailed(int code, int detail, boolean backupShown) {
                if (!PlayablePageController.this.isActive(loadGeneration)) {
                    return;
                }
                boolean pageCurrent = PlayablePageController.this.isPageCurrent();
                if (!pageCurrent) {
                    PlayablePageController.this.pendingRetry = true;
                    PlayablePageController.this.errorCode = code;
                    PlayablePageController.this.detailCode = detail;
                    PlayablePageController.this.backupShown = backupShown;
                    String pageId = PlayablePageController.this.getPageId();
                    String activePageId = PlayablePageController.this.getActivePageId();
                    return;
                }
                PlayablePageController.this.handleLoadFailure(code, detail, backupShown);
            }
        };
    }

    /**
     * Writes the "playable_popup_request" flag on the handler's popup state, then tracks a pause
     * or resume event. The current volume is sent in the event's code slot, so with volume 40 the
     * event carries code 40.
     */
    private void setCountdownPaused(boolean paused) {
        EndcardHandler.PopupState popupState = this.playableData == null ? null : this.playableData.getPopupState();
        if (popupState != null) {
            popupState.setFlag("playable_popup_request", paused);
        }

        this.trackEvent(paused ? "playable_popup_countdown_pause" : "playable_popup_countdown_resume", this.getVolume(), "user_idle_dialog");
    }

    /**
     * Example: a start of 1000 ms with elapsedRealtime now at 1450 gives 450. The result is
     * clamped at zero and is 0 when no start was recorded.
     */
    private long getElapsedTime() {
        return this.startTime <= 0L ? 0L : Math.max(SystemClock.elapsedRealtime() - this.startTime, 0L);
    }

    private PlayableRenderer getRenderer() {
        return this.playableManager == null ? null : this.playableManager.getRenderer();
    }

    /**
     * Tells the handler's page reporter that this page finished loading, stamped with wall-clock
     * time; the report is skipped when there is no handler or reporter.
     */
    private void reportPageEnd() {
        if (this.playableData != null && this.playableData.getPageReporter() != null) {
            this.playableData.getPageReporter().onLoadFinish(this.getPageId(), System.currentTimeMillis());
        }
    }

    /**
     * Runs the same test as `isPageCurrent` but for a given generation, and records
     * drop_late_event when the ids differ. A null active id or a null page id counts as current.
     * Example: page "A" while "B" is active gives a drop_late_event with activePageId "B" and a
     * return of false.
     */
    private boolean checkActivePage(int loadGeneration) {
        if (!this.isActive(loadGeneration)) {
            return false;
        } else {
            String activeId = this.getActivePageId();
            String pageId = this.getPageId();
            boolean current = activeId == null || pageId == null || pageId.equals(activeId);
            if (!current) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("reason", "inactive_page");
                params.put("activePageId", activeId);
                this.eventTracker.track(this.playableData, pageId, "drop_late_event", params);
            }

            return current;
        }
    }

    /**
     * Reward callbacks from a stale load, or from a page that is not current, are dropped;
     * accepted ones are forwarded with forceVerify false.
     */
    private RewardVerifyListener createRewardListener(final int loadGeneration) {
        return new RewardVerifyListener() {
            @Override
            public void onRewardVerify() {
                if (!PlayablePageController.this.checkActivePage(loadGeneration)) {
                    return;
                }
                PlayablePageController.this.sendRewardVerify("send_reward_listener", false);
            }
        };
    }

    /**
     * Marks the load start with the page reporter using wall-clock time; it is called before the
     * manager is obtained and again on the first show.
     */
    private void reportPageStart() {
        if (this.playableData != null && this.playableData.getPageReporter() != null) {
            this.playableData.getPageReporter().onLoadStart(this.getPageId(), System.currentTimeMillis());
        }
    }

    /**
     * Maps the three View visibility constants to their names; any other value is printed as its
     * number, for example 5 becomes "5".
     */
    private String describeVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            return "VISIBLE";
        } else if (visibility == View.INVISIBLE) {
            return "INVISIBLE";
        } else {
            return visibility == View.GONE ? "GONE" : String.valueOf(visibility);
        }
    }

    /**
     * Produces a one-line snapshot of a view, for example
     * "FrameLayout{visibility=VISIBLE,id=-1,size=1080x1920,measured=1080x1920,layout=-1x-1}", with
     * "null" for missing views or layout params.
     */
    private String describeView(View view) {
        if (view == null) {
            return "null";
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            return (new StringBuilder(view.getClass().getSimpleName())).append("{visibility=").append(this.describeVisibility(view.getVisibility())).append(",id=").append(view.getId()).append(",size=").append(view.getWidth()).append("x").append(view.getHeight()).append(",measured=").append(view.getMeasuredWidth()).append("x").append(view.getMeasuredHeight()).append(",layout=").append(layoutParams == null ? "null" : layoutParams.width + "x" + layoutParams.height).append("}").toString();
        }
    }

    /**
     * Reports a load failure only once per `bind`, only with a listener set and only while this
     * page is current. The playable_load_failed event always goes out; `onLoadFailed` is called
     * only when the backup page was not shown. For code 3 and detail 7 the message reads "playable
     * loading failed, reason=3, detail=7".
     */
    private void handleLoadFailure(int code, int detail, boolean backupShown) {
        if (!this.loadFailReported && this.listener != null && this.isPageCurrent()) {
            // The flag is set before dispatch, so any later failure for this bind, including a
            // replayed pending one, is ignored.
            this.loadFailReported = true;
            HashMap<String, Object> params = new HashMap<>();
            params.put("code", code);
            params.put("errorDetail", detail);
            params.put("source", "playable_manager");
            params.put("backupShown", backupShown);
            // Records whether the material allows a backup page, next to whether one was actually
            // shown.
            params.put("backupEnabled", this.playableConfig != null && MaterialHelper.isBackupEnabled(this.playableConfig.getMaterial()));
            String pageId = this.getPageId();
            this.eventTracker.track(this.playableData, pageId, "playable_load_failed", params);
            this.listener.onEvent(pageId, "playable_load_failed", params);
            if (backupShown) {
                pageId = this.getPageId();
            } else {
                pageId = this.getPageId();
                this.listener.onLoadFailed(pageId, code, "playable loading failed, reason=" + code + ", detail=" + detail);
            }

        }
    }

    /**
     * Forwards a load error with its code and message to the page reporter, stamped with
     * wall-clock time.
     */
    private void reportPlayableError(int code, String message) {
        if (this.playableData != null && this.playableData.getPageReporter() != null) {
            this.playableData.getPageReporter().onLoadError(this.getPageId(), System.currentTimeMillis(), code, message);
        }
    }

    /**
     * Code 0 means the render succeeded; any other value is a failure code. The listener ignores
     * stale generations and a destroyed controller.
     */
    private void listenRenderResult(PlayableRenderer renderer, final int loadGeneration) {
        renderer.setRenderListener(new PlayableRenderer.RenderListener() {
            @Override
            public void onRenderResult(int code) {
                if (!PlayablePageController.this.isActive(loadGeneration)) {
                    return;
                }
                // Once the backup page is shown, a late successful render is dropped
                if (!PlayablePageController.this.sessionState.isBackupLocked() || code != 0 || PlayablePageController.this.sessionState.isRecovered()) {
                    // Reaching here means the result is a failure, or the backup is not locked, or
                    // the session is recovered. Success closes the page report and cost log;
                    // failure reports and logs the code.
                    boolean firstJudge = code == 0;
                    if (firstJudge) {
                        PlayablePageController.this.reportPageEnd();
                        PlayablePageController.this.logPageEnd();
                    } else {
                        PlayablePageController.this.reportPlayableError(code, "playable loading failed, reason=" + code);
                        PlayablePageController.this.logPageError(code, "playable loading failed, reason=" + code);
                    }

                    // The reports and logs above run even for an inactive page. Hiding the loading
                    // state and notifying the listener require this page to be current, which also
                    // guarantees that the listener is non-null.
                    if (PlayablePageController.this.checkActivePage(loadGeneration)) {
                        if (firstJudge) {
                            PlayablePageController.this.hideLoading("playable_manager_loading_complete");
                        }

                        HashMap<String, Object> params = new HashMap<>();
                        params.put("code", code);
                        params.put("source", "playable_manager");
                        params.put("backupLocked", PlayablePageController.this.sessionState.isBackupLocked());
                        PlayablePageController.this.eventTracker.track(PlayablePageController.this.playableData, PlayablePageController.this.getPageId(), "playable_loading_complete", params);
                        PlayablePageController.this.listener.onEvent(PlayablePageController.this.getPageId(), "playable_loading_complete", params);
                        if (firstJudge) {
                            PlayablePageController.this.listener.onLoadComplete(PlayablePageController.this.getPageId());
                        }

                    }
                } else {
                    PlayablePageController.this.trackEvent("playable_late_render_success_dropped", code, "playable_manager");
                }
            }
        });
    }

    /**
     * One-shot per `bind`. While another page is active nothing changes, so a later call can still
     * hide the loading state once this page becomes current.
     */
    private void hideLoading(String source) {
        if (!this.loadingHidden) {
            if (!this.isPageCurrent()) {
                String pageId = this.getPageId();
                String activePageId = this.getActivePageId();
            } else {
                this.loadingHidden = true;
                String pageId = this.getPageId();
                this.trackEvent("playable_loading_hidden", 0, source);
            }
        }
    }

    /**
     * Sends to both tracker and listener, only when a listener exists and this page is current for
     * the latest generation. The int slot carries whatever the caller passes, such as a render
     * code or the volume.
     */
    private void trackEvent(String eventName, int code, String source) {
        if (this.listener != null && this.checkActivePage(this.generation)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("code", code);
            params.put("source", source);
            this.eventTracker.track(this.playableData, this.getPageId(), eventName, params);
            this.listener.onEvent(this.getPageId(), eventName, params);
        }
    }

    /**
     * Defers a third view-tree snapshot to the container's message queue so that it is taken later
     * than the synchronous before and after dumps; nothing is posted without a container.
     */
    private void postDumpViewTree(final String stage, final DurationResult result) {
        if (this.container != null) {
            this.container.post(new Runnable() {
                @Override
                public void run() {
                    PlayablePageController.this.dumpViewTree(stage, result);
                }
            });
        }
    }

    /**
     * Starts timing a load and captures the active page id at that moment for later log lines. It
     * also clears `costLogged`, so each start permits one finish or error log.
     */
    private void startPageLog(String mode, String createMode) {
        this.mode = mode;
        this.activePageId = this.getActivePageId();
        this.startTime = SystemClock.elapsedRealtime();
        this.costLogged = false;
        PageLog.logStart("playable page", "active=" + this.activePageId + ", target=" + this.getPageId() + ", mode=" + this.mode + ", source=" + createMode);
    }

    /**
     * Like `trackEvent`, but passes the caller's map through as the event parameters.
     */
    private void trackEventWithParams(final String eventName, final Map<String, Object> params) {
        if (this.listener != null && this.checkActivePage(this.generation)) {
            this.eventTracker.track(this.playableData, this.getPageId(), eventName, params);
            this.listener.onEvent(this.getPageId(), eventName, params);
        }
    }

    /**
     * Returns null when there is no handler or holder; the current-page checks treat that null as
     * a match.
     */
    private String getActivePageId() {
        ActiveAdHolder holder = this.playableData == null ? null : this.playableData.getActiveAdHolder();
        return holder == null ? null : holder.getPageId();
    }

    /**
     * Builds the idle dialog only when the material enables it, a renderer exists, the request is
     * not auto-render, and both a host Activity and a container are available. Any unmet condition
     * returns quietly and leaves `idleDialog` null, so a later call could try again.
     */
    private void createIdleDialog(final int loadGeneration) {
        if (this.idleDialog == null) {
            PlayableRequest req = this.playableConfig;
            if (req == null || req.getMaterial() == null || !req.getMaterial().isIdleDialogEnabled() || this.getRenderer() == null) {
                return;
            }

            if (req.isAutoRender()) {
                String pageId = this.getPageId();
                return;
            }

            this.activity = this.findActivity();
            if (this.activity == null || this.container == null) {
                String pageId = this.getPageId();
                return;
            }

            // The holder is given a main-looper WeakHandler whose callback ignores every message.
            RewardPageHolder pageHolder = new RewardPageHolder(this.activity, new WeakHandler(Looper.getMainLooper(), new WeakHandler.Callback() {
                @Override
                public void handleMsg(Message message) {
                }
            }), req.getMaterial(), this.callback, 2);
            // Showing and dismissing the dialog notify the web bridge (popupDidShow or
            // popupDidDismiss) and toggle the "playable_popup" flag; the countdown callbacks flip
            // the request flag through `setCountdownPaused`.
            this.idleDialog = new UserIdleDialog(pageHolder, new UserIdleDialog.Callback() {
                @Override
                public int getVolume() {
                    return PlayablePageController.this.getVolume();
                }

                @Override
                public void onCountdownResume() {
                    PlayablePageController.this.setCountdownPaused(false);
                }

                @Override
                public void onCountdownPause() {
                    PlayablePageController.this.setCountdownPaused(true);
                }

                @Override
                public void onSkip() {
                    PlayablePageController.this.dismissDialog("user_idle_dialog");
                }

                @Override
                public void onShow() {
                    PlayablePageController.this.notifyWebEvent("popupDidShow");
                    PlayablePageController.this.setPopupVisible(true);
                    PlayablePageController.this.trackEvent("dialog_show", 0, "user_idle_dialog");
                }

                @Override
                public void onDismiss() {
                    PlayablePageController.this.notifyWebEvent("popupDidDismiss");
                    PlayablePageController.this.setPopupVisible(false);
                    PlayablePageController.this.trackEvent("dialog_dismiss", 0, "user_idle_dialog");
                }
            });
            this.idleDialog.attachTo(this.container);
            LandingPageManager landingPageManager = this.getRenderer().getBridge();
            if (landingPageManager != null) {
                // Lets the web content drive the dialog: it can request show or dismiss, read the
                // volume and pause or resume the countdown. Without a bridge the dialog is
                // attached but nothing triggers it.
                landingPageManager.setIdleDialogListener(new IdleDialogListener() {
                    @Override
                    public void showIdleDialog() {
                        // `show` returning false is tracked as playable_popup_show_fail; with no
                        // dialog or activity the request is skipped silently.
                        if (PlayablePageController.this.idleDialog != null && PlayablePageController.this.activity != null && !PlayablePageController.this.idleDialog.show(PlayablePageController.this.activity)) {
                            PlayablePageController.this.trackEvent("playable_popup_show_fail", 0, "user_idle_dialog");
                        }

                    }

                    @Override
                    public void dismissIdleDialog() {
                        if (PlayablePageController.this.idleDialog != null) {
                            PlayablePageController.this.idleDialog.dismissIdleDialog();
                        }

                    }

                    @Override
                    public int getVolume() {
                        return PlayablePageController.this.getVolume();
                    }

                    @Override
                    public void pauseCountdown() {
                        PlayablePageController.this.setCountdownPaused(true);
                    }

                    @Override
                    public void resumeCountdown() {
                        PlayablePageController.this.setCountdownPaused(false);
                    }

                    @Override
                    public void onRenderFinish() {
                        PlayablePageController.this.trackEvent("playable_popup_render_finish", 0, "user_idle_dialog");
                    }
                });
            }

            String pageId = this.getPageId();
        }
    }

    /**
     * When the failure happens before any start log (for example the factory threw), a start log
     * with source "obtain_failed" is written first, so the error line has a mode and a start time.
     * Codes used here: -1 renderer missing on show, -2 missing inputs, -3 exception, -4 no manager
     * or renderer.
     */
    private void handleRenderError(int code, String message) {
        if (this.mode == null) {
            this.startPageLog(this.prerender ? "prerender" : "realtime", "obtain_failed");
        }

        this.reportPlayableError(code, message);
        this.logPageError(code, message);
        if (this.listener != null && this.checkActivePage(this.generation)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("code", code);
            params.put("message", message);
            this.eventTracker.track(this.playableData, this.getPageId(), "render_error", params);
            this.listener.onRenderError(this.getPageId(), code, message);
        }
    }

    /**
     * Sends a named event with a null payload to the renderer's bridge, and does nothing when
     * there is no renderer or bridge.
     */
    private void notifyWebEvent(String eventName) {
        PlayableRenderer renderer = this.getRenderer();
        LandingPageManager landingPageManager = renderer == null ? null : renderer.getBridge();
        if (landingPageManager != null) {
            landingPageManager.sendEvent(eventName, null);
        }

    }

    /**
     * Sets the "playable_popup" flag on the handler's popup state, letting the handler know
     * whether the idle dialog is on screen.
     */
    private void setPopupVisible(boolean visible) {
        EndcardHandler.PopupState popupState = this.playableData == null ? null : this.playableData.getPopupState();
        if (popupState != null) {
            popupState.setFlag("playable_popup", visible);
        }

    }

    /**
     * Returns null when no material is bound, which the current-page checks treat as matching any
     * active page.
     */
    private String getPageId() {
        return this.pageInfo == null ? null : this.pageInfo.getPageId();
    }

    /**
     * A missing popup state yields 0, and negative volumes are clamped to 0.
     */
    private int getVolume() {
        EndcardHandler.PopupState popupState = this.playableData == null ? null : this.playableData.getPopupState();
        return popupState == null ? 0 : Math.max(popupState.getVolume(), 0);
    }

    /**
     * Writes the finish line with elapsed cost only if no finish or error line was written since
     * the last `startPageLog`.
     */
    private void logPageEnd() {
        if (!this.costLogged) {
            this.costLogged = true;
            PageLog.logFinish("playable page", "active=" + this.activePageId + ", target=" + this.getPageId() + ", mode=" + this.mode + ", cost=" + this.getElapsedTime() + "ms");
        }
    }

    /**
     * A generation is live only if the controller is not destroyed, a listener is set, and no
     * later `bind` or `destroy` has bumped the counter.
     */
    private boolean isActive(int loadGeneration) {
        return !this.destroyed && this.listener != null && loadGeneration == this.generation;
    }

    /**
     * Replays a failure parked by the load-fail listener once this page is current. The flag is
     * cleared first, so the replay happens at most once; `handleLoadFailure` may still drop it if
     * a failure was already reported.
     */
    private void retryPendingLoad() {
        if (this.pendingRetry && this.isActive(this.generation) && this.isPageCurrent()) {
            int code = this.errorCode;
            int detailCode = this.detailCode;
            boolean backupShown = this.backupShown;
            this.pendingRetry = false;
            String pageId = this.getPageId();
            this.handleLoadFailure(code, detailCode, backupShown);
        }
    }

    /**
     * Returns an Activity only when the host context is itself an Activity; any other context
     * yields null, which disables the idle dialog.
     */
    private Activity findActivity() {
        if (this.playableData != null && this.playableData.getHost() != null) {
            Context context = this.playableData.getHost().getContext();
            return context instanceof Activity ? (Activity) context : null;
        } else {
            return null;
        }
    }

    /**
     * Uses the current generation; a destroyed controller or one with no listener is never
     * current.
     */
    private boolean isPageCurrent() {
        if (!this.isActive(this.generation)) {
            return false;
        } else {
            String activeId = this.getActivePageId();
            String pageId = this.getPageId();
            return activeId == null || pageId == null || pageId.equals(activeId);
        }
    }

    /**
     * The page start is reported before `obtain`, but `startPageLog` runs after it so that the
     * create mode is known. Any Throwable from building the request or obtaining the manager
     * becomes render error -3. Missing factory, container or config gives -2.
     */
    private void createRenderer(int loadGeneration) {
        String mode;
        if (this.factory != null && this.container != null && this.playableConfig != null) {
            StatsLogger manager;
            ManagerRequest request;
            try {
                request = new ManagerRequest(this.playableData, this.playableConfig, this.container, this.createRewardListener(loadGeneration), this.createLoadFailListener(loadGeneration), this.playableConfig.isPreloadable(), this.callback);
                this.reportPageStart();
                manager = this.factory.obtain(request);
                this.playableManager = manager;
                mode = this.prerender ? "prerender" : "realtime";
                // A manager reporting `isCached` is labelled "legacy_cache"; a fresh or missing
                // manager is labelled "normal_create".
                String createMode = this.playableManager == null || !this.playableManager.isCached() ? "normal_create" : "legacy_cache";
                this.startPageLog(mode, createMode);
                String pageId = this.getPageId();
                if (this.playableManager != null) {
                    this.playableManager.getRenderer();
                }

                if (this.playableManager != null) {
                    this.playableManager.isCached();
                }

                int visibility = this.container == null ? -1 : this.container.getVisibility();
            } catch (Throwable error) {
                // Reports the throwable with fixed arguments, then surfaces it to the listener as
                // render error -3 carrying the throwable's message.
                ErrorReporter.report(error, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiYNLx1yOGKwhT/c=", "f/cjlA61auuJRNxtgBC5KVniKKcGsm3CknrFUpoYpC1J", "VOw5lAqyRMaOS9BYng==", 337, "d636e1a80b750cb1048344e54b8dea37");
                String pageId = this.getPageId();
                String exceptionMessage = error.getMessage();
                this.handleRenderError(-3, error.getMessage());
                return;
            }

            // Listeners are attached only when both a manager and its renderer exist; otherwise
            // the load ends with render error -4.
            if (this.playableManager != null && this.playableManager.getRenderer() != null) {
                if (this.playableManager.isCached() && this.playableData != null && this.playableData.getPageReporter() != null) {
                    this.playableData.getPageReporter().onCacheHit(this.getPageId());
                }

                this.listenBackupShow(this.playableManager.getRenderer(), loadGeneration);
                this.listenRenderResult(this.playableManager.getRenderer(), loadGeneration);
                String source = this.playableManager.isCached() ? "prerender" : "normal";
                this.trackEvent("playable_manager_ready", 0, source);
                // A cached manager may already have finished loading before it was attached here
                if (this.playableManager.isCached() && this.playableManager.isLoaded() && this.isActive(loadGeneration)) {
                    this.reportPageEnd();
                    this.logPageEnd();
                    // The page report and cost log close even for an inactive page, but
                    // load-complete reaches the listener only while this page is current.
                    if (this.checkActivePage(loadGeneration)) {
                        this.trackEvent("playable_prerender_attached", 0, this.playableManager.getSource());
                        this.listener.onLoadComplete(this.getPageId());
                    }
                }

                // Runs last because `createIdleDialog` needs the renderer and its bridge to be in
                // place.
                this.createIdleDialog(loadGeneration);
            } else {
                this.handleRenderError(-4, "playable manager obtain failed");
            }
        } else {
            this.handleRenderError(-2, "playable manager source invalid");
        }
    }

    /**
     * Writes the error line with code, message and elapsed cost, sharing the one-shot guard with
     * `logPageEnd`.
     */
    private void logPageError(int code, String message) {
        if (!this.costLogged) {
            this.costLogged = true;
            PageLog.logError("playable page", "active=" + this.activePageId + ", target=" + this.getPageId() + ", mode=" + this.mode + ", code=" + code + ", message=" + message + ", cost=" + this.getElapsedTime() + "ms");
        }
    }

    /**
     * A backup show from the current page locks the session, so a later render result with code 0
     * is dropped unless the session reports recovered.
     */
    private void listenBackupShow(PlayableRenderer renderer, final int loadGeneration) {
        renderer.setBackupShowListener(new PlayableRenderer.BackupShowListener() {
            @Override
            public void onBackupShow() {
                if (!PlayablePageController.this.checkActivePage(loadGeneration)) {
                    return;
                }
                PlayablePageController.this.sessionState.lockBackup();
                PlayablePageController.this.trackEvent("playable_backup_show", 0, "playable_manager");
            }
        });
    }

    /**
     * Runs when the user skips from the idle dialog: it notifies the web side, clears the popup
     * flag, resumes the countdown, then tracks dialog_dismiss followed by skip_next_ad.
     */
    private void dismissDialog(String source) {
        this.notifyWebEvent("popupDidDismiss");
        this.setPopupVisible(false);
        this.setCountdownPaused(false);
        this.trackEvent("dialog_dismiss", 0, source);
        this.trackEvent("skip_next_ad", 0, source);
    }

    /**
     * Joins per-child descriptions of the container, for example two children give
     * "0:FrameLayout{...} | 1:View{...}".
     */
    private void dumpViewTree(String stage, DurationResult result) {
        StringBuilder builder = new StringBuilder();
        if (this.container != null) {
            int childCount = this.container.getChildCount();

            for (int index = 0; index < childCount; ++index) {
                if (index > 0) {
                    builder.append(" | ");
                }

                builder.append(index).append(":").append(this.describeView(this.container.getChildAt(index)));
            }
        }

        String pageId = this.getPageId();
        String description = Objects.toString(result);
        PlayableRenderer renderer = this.getRenderer();
        if (this.playableManager != null) {
            this.playableManager.isCached();
        }

        if (this.playableManager != null) {
            this.playableManager.isLoaded();
        }

        this.describeView(this.container);
    }

    @Override
    public boolean isVideoPlaying() {
        return false;
    }

    /**
     * Bumping the generation first invalidates every listener of the current load. The popup and
     * countdown flags are cleared while the handler is still set; the countdown-resume event is
     * not tracked because `destroyed` is already true.
     */
    @Override
    public void destroy() {
        String pageId = this.getPageId();
        this.destroyed = true;
        ++this.generation;
        if (this.idleDialog != null) {
            this.idleDialog.release();
            this.idleDialog = null;
        }

        this.setPopupVisible(false);
        this.setCountdownPaused(false);
        PlayableRenderer renderer = this.getRenderer();
        if (renderer != null) {
            renderer.release();
        }

        if (this.container != null) {
            // Detaches the renderer's views so the container can be dropped; the field is nulled
            // below.
            this.container.removeAllViews();
        }

        this.sessionState.reset();
        this.playableManager = null;
        this.container = null;
        this.listener = null;
        this.pageInfo = null;
        this.playableConfig = null;
        this.playableData = null;
        this.activity = null;
        this.playShown = false;
        this.containerVisible = false;
    }

    /**
     * Nothing is cached from the holder; each current-page check reads the holder again, and
     * deferred failures are replayed from `onVisible`.
     */
    @Override
    public void onActiveAdChanged(ActiveAdHolder holder) {
        String pageId = this.getPageId();
        PlayableRenderer renderer = this.getRenderer();
    }

    @Override
    public void setListener(TargetFilter listener) {
        this.listener = listener;
    }

    /**
     * Starts a new load. All per-load flags are reset, the generation is bumped, an INVISIBLE
     * container is created when the host has a context, and the config is built before
     * `createRenderer`. Without a host context the container is not replaced.
     */
    @Override
    public void bind(EndcardHandler handler, AdMaterial material) {
        this.playableData = handler;
        this.pageInfo = material;
        this.destroyed = false;
        this.loadingHidden = false;
        this.containerVisible = false;
        this.playShown = false;
        this.mode = null;
        this.activePageId = null;
        this.startTime = 0L;
        this.costLogged = false;
        this.prerender = false;
        this.pendingRetry = false;
        this.errorCode = 0;
        this.detailCode = 0;
        this.backupShown = false;
        this.loadFailReported = false;
        // The bump comes before `createRenderer`, so the listeners it creates capture the new
        // generation and those of any earlier load become stale.
        ++this.generation;
        this.sessionState.reset();
        if (handler != null && handler.getHost() != null && handler.getHost().getContext() != null) {
            this.container = new FrameLayout(handler.getHost().getContext());
            this.container.setVisibility(View.INVISIBLE);
        }

        this.playableConfig = PlayableRequest.create(material, EndcardConfig.create(material, handler == null ? null : handler.getActiveAdHolder()));
        String pageId = this.getPageId();
        boolean videoAd = this.playableConfig.isVideoAd();
        boolean firstMaterial = this.playableConfig.isFirstMaterial();
        boolean bidAdm = this.playableConfig.hasBidAdm();
        int materialIndex = this.playableConfig.getMaterialIndex();
        boolean autoRender = this.playableConfig.isAutoRender();
        this.createRenderer(this.generation);
    }

    /**
     * A show session only pauses the renderer; nothing here resumes it, which is left to
     * `onVisible`.
     */
    @Override
    public void onShowSession(ShowSession session) {
        String pageId = this.getPageId();
        String description = Objects.toString(session);
        PlayableRenderer renderer = this.getRenderer();
        if (renderer != null) {
            renderer.pause();
        }

    }

    /**
     * The container becomes VISIBLE once and the renderer resumes on every call. The first call
     * also starts it, reports the page start, and hides the loading state at once when the manager
     * is already loaded.
     */
    @Override
    public void onVisible(DurationResult result) {
        String pageId = this.getPageId();
        String description = Objects.toString(result);
        this.dumpViewTree("visible_before", result);
        if (this.container != null && !this.containerVisible) {
            this.container.setVisibility(View.VISIBLE);
            this.containerVisible = true;
        }

        PlayableRenderer renderer = this.getRenderer();
        if (renderer == null) {
            // Without a renderer the show fails with render error -1, and no pending failure is
            // replayed.
            this.handleRenderError(-1, "playable manager missing");
        } else {
            renderer.resume();
            if (!this.playShown) {
                this.reportPageStart();
                renderer.start();
                if (this.playableManager != null && this.playableManager.isLoaded()) {
                    this.hideLoading("playable_visible_already_loaded");
                }

                this.playShown = true;
                String source = this.playableManager != null && this.playableManager.isCached() ? "prerender" : "normal";
                this.trackEvent("playable_show", 0, source);
            }

            // The page may have become current since a failure was parked, so the deferred failure
            // is retried on every show.
            this.retryPendingLoad();
            this.dumpViewTree("visible_after", result);
            this.postDumpViewTree("visible_post", result);
        }
    }

    /**
     * Maps bridge event names to tracked events. show_endcard becomes play_complete;
     * landing_page_error and land_page_fail become play_error; download clicks and land_page_touch
     * become video_click. A null name is ignored. Unknown names go to the tracker unconditionally,
     * but to the listener only while this page is current.
     */
    public void onVideoEvent(String eventName, JSONObject eventJson) {
        if (eventName != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("source", "video_business");
            if (eventJson != null) {
                params.put("params", eventJson);
            }

            if ("show_endcard".equals(eventName)) {
                this.trackEvent("play_complete", 0, "video_business");
            } else if (!"landing_page_error".equals(eventName) && !"land_page_fail".equals(eventName)) {
                if ("playable_loading_dismiss".equals(eventName)) {
                    this.hideLoading(eventName);
                } else if ("stay_dynamic_by_front_end".equals(eventName)) {
                    this.trackEvent("stay_current", 0, eventName);
                } else if ("skipToNextAd".equals(eventName)) {
                    this.trackEvent("skip_next_ad", 0, eventName);
                } else if ("playable_happen_interaction".equals(eventName)) {
                    this.trackEventWithParams("playable_interaction", params);
                } else if ("webview_download_click".equals(eventName)) {
                    this.trackEvent("video_click", 0, eventName);
                } else {
                    if ("land_page_touch".equals(eventName)) {
                        this.trackEvent("video_click", 0, eventName);
                    } else {
                        this.eventTracker.track(this.playableData, this.getPageId(), eventName, params);
                        if (this.listener != null && this.checkActivePage(this.generation)) {
                            this.listener.onEvent(this.getPageId(), eventName, params);
                        }

                    }
                }
            } else {
                this.trackEvent("play_error", 0, eventName);
            }
        }
    }

    /**
     * Public entry used by the reward listener with forceVerify false. `checkActivePage` also
     * guarantees a non-null listener before `onEvent` is called.
     */
    public void sendRewardVerify(String source, boolean forceVerify) {
        if (this.checkActivePage(this.generation)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("source", source);
            params.put("forceVerify", forceVerify);
            this.eventTracker.track(this.playableData, this.getPageId(), "playable_reward_verify", params);
            this.listener.onEvent(this.getPageId(), "playable_reward_verify", params);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        PlayableRenderer renderer = this.getRenderer();
        if (renderer != null) {
            renderer.setMuted(muted);
        }
    }

    /**
     * Sets the mode label read by `createRenderer` and `handleRenderError`; `bind` clears it to
     * false.
     */
    public void setPrerender() {
        this.prerender = true;
    }

    @Override
    public View getView() {
        return this.container;
    }

    /**
     * Only pauses the renderer; the container keeps its visibility, so a later `onVisible` does
     * not show it again.
     */
    @Override
    public void onInvisible(DurationResult result) {
        String pageId = this.getPageId();
        String description = Objects.toString(result);
        this.dumpViewTree("invisible_before", result);
        PlayableRenderer renderer = this.getRenderer();
        if (renderer != null) {
            renderer.pause();
        }

        this.dumpViewTree("invisible_after", result);
        this.postDumpViewTree("invisible_post", result);
    }

    @Override
    public final void setPaused(boolean paused) {
    }
}
