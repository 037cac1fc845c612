package com.bytedance.sdk.openadsdk.ad.pagemanager;

import android.os.Handler;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.ad.callback.EventCallback;
import com.bytedance.sdk.openadsdk.ad.callback.PagePrepareCallback;
import com.bytedance.sdk.openadsdk.endcard.CachedItem;
import com.bytedance.sdk.openadsdk.ad.endcard.EndcardFactory;
import com.bytedance.sdk.openadsdk.endcard.EndcardPage;
import com.bytedance.sdk.openadsdk.ad.endcard.EndcardPageSimple;
import com.bytedance.sdk.openadsdk.ad.endcard.EndcardPageWeb;
import com.bytedance.sdk.openadsdk.limit.LoadLimiter;
import com.bytedance.sdk.openadsdk.ad.model.AdMaterial;
import com.bytedance.sdk.openadsdk.ad.model.CloseInfo;
import com.bytedance.sdk.openadsdk.ad.model.MaterialList;
import com.bytedance.sdk.openadsdk.ad.overlay.OverlayController;
import com.bytedance.sdk.openadsdk.topbar.prerender.OverlayListener;
import com.bytedance.sdk.openadsdk.ad.overlay.PrerenderState;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.model.AdMeta;
import com.bytedance.sdk.openadsdk.core.model.MetaUtils;
import com.bytedance.sdk.openadsdk.monitor.ExceptionReporter;
import com.bytedance.sdk.openadsdk.utils.TimeTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// This section routes page events, dialog and playback callbacks, endcard pages and the auto-next timer.
public final class AdPageController implements ActionDispatcher.ActionListener, OverlayListener {

    private CachedItem currentPage;
    private JsMessage pendingShowMessage;
    private String firstPageType;
    private boolean destroyed;
    private Handler handler;
    private Runnable autoNextTask;
    private boolean showReported;
    private String autoNextTarget;
    private boolean autoNextPaused;
    private String pendingPageId;
    private JsMessage lastRenderMessage;
    private boolean nextAdShown;
    private long autoNextStartTime;
    private String firstPageId;
    private boolean closing;
    private TimeTracker timeTracker;
    private boolean showPending;
    private JsMessage deferredRenderMessage;
    private long autoNextDelay;
    private final PageRecorder pageRecorder = new PageRecorder();
    private final Map<String, CachedItem> cachedEndcards = new HashMap<>();
    private final Set<String> loadedIds = new HashSet<>();
    private final List<PageNotifier.Listener> listeners = new ArrayList<>();
    private final MaterialList adInfo;
    private final ActiveAdHolder activeAd;
    private final EventCallback eventCallback;
    private final PageHistory pageHistory;
    private PageTimeline timeline;
    private final EndcardFactory endcardFactory;
    private final PagePrepareCallback prepareCallback;
    private final AdChainScheduler clickTracker;
    private final Map<String, AdMaterial> materialsById;
    private final OverlayController dialogController;
    private final HintManager dialogManager;
    private final PageVisibilityTracker config;
    private final LoadLimiter loadLimiter;
    private final PrerenderState prerenderState;
    private final ActionDispatcher actionHandler;

    // 分发页面上报的事件
    private void handlePageEvent2(JsMessage message) {
        // Every branch reads the event name from the message params; a null message yields null
        // params, so no branch matches and nothing happens.
        Map<String, Object> params = message == null ? null : message.getParams();
        String evtName = MapUtils.getString(params, "name", null);
        if ("landing_page_request_endcard_backup".equals(evtName)) {
            Map<String, Object> requestParams = unwrapPayload(params);
            // The backup endcard request is handled for any page, with no check that the sender is
            // the current page.
            handleLandingRenderFail(message, requestParams);
        } else if ("request_skip_next".equals(evtName) && isLandingPageEvent(message)) {
            // Skip requests from a landing page that is no longer current are reported as errors
            // and otherwise ignored, so a stale page cannot move the flow on.
            if (!isCurrentPageOf(message)) {
                reportPageError(message, "inactive_landingpage_request_skip_next");
                return;
            }
            Map<String, Object> data = unwrapPayload(params);
            dialogManager.onLandingSkipNext(message.getPageId(), data);
            // The dialog state is cleared before showNextAd so that moving to the next ad is not
            // blocked by a dialog still counted as open.
            dialogManager.setState("dialog", false);
            message.getPageId();
            showNextAd();
        } else if ("skip_next_ad".equals(evtName) || "playable_popup_skip_next".equals(evtName)) {
            Map<String, Object> navParams = unwrapPayload(params);
            onSkipNextClicked(message, evtName, navParams);
        } else if ("request_skip_next".equals(evtName)) {
            // Non-landing skip requests also hide the dialog in the visibility tracker, which the
            // landing branch above does not do.
            bindDialog();
            config.updateVisibility(VisibilitySource.DIALOG, false);
            dialogManager.setState("dialog", false);
            message.getPageId();
            showNextAd();
        } else if ("request_auto_next".equals(evtName)) {
            bindDialog();
            message.getPageId();
            // doAutoNext checks itself that the message comes from the current page and reports an
            // error otherwise.
            doAutoNext(message);
        } else if ("playable_loading_complete".equals(evtName)) {
            Map<String, Object> data = unwrapPayload(params);
            dialogManager.onPlayableLoadingComplete(message.getPageId(), data);

        } else if ("playable_loading_hidden".equals(evtName)) {
            Map<String, Object> data = unwrapPayload(params);
            dialogManager.onPlayableLoadingHidden(message.getPageId(), data);
        } else if ("playable_interaction".equals(evtName)) {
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
            // Landing pages and other pages report "stay_current" to different handlers, and only
            // non-landing pages refresh the overlay afterwards.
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
            // When the payload carries no reason, "playable_countdown_drop_late" is passed on as
            // the fallback.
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
            // A landing page dialog is counted as shown only when it is a user idle dialog; any
            // other landing dialog falls to the else branch below.
            if (!isLandingPageEvent(message) || isUserIdleDialog(data)) {
                dialogManager.setState("dialog", true);
                if (isLandingPageEvent(message)) {
                    message.getPageId();
                    dialogManager.onLandingDialogVisibilityChanged(message.getPageId(), true, data);
                } else if (isUserIdleDialog(data)) {
                    message.getPageId();
                    dialogManager.onDialogVisibilityChanged(message.getPageId(), true, data);
                } else {
                    // Only dialogs that are neither landing nor user idle dialogs update the
                    // visibility tracker, so that the dismiss branch below can undo exactly the
                    // same set.
                    config.updateVisibility(VisibilitySource.DIALOG, true);
                    dialogManager.onDialogVisibilityChanged(message.getPageId(), true, data);
                }
            } else {
                // A landing page dialog only counts as failed when no cached page is ready
                CachedItem page = this.currentPage;
                if (page == null || !page.isReady()) {
                    dialogManager.onPopupShowFail(message.getPageId(), data);
                }
            }
        } else if ("dialog_dismiss".equals(evtName)) {
            Map<String, Object> data = unwrapPayload(params);
            // The dismiss branch mirrors the show branch, so a dislike dialog again only toggles
            // its own dialog.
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
            // The payload's progress, read as a permille value, is passed on to the scheduler
            // before the playback progress is reported.
            this.clickTracker.onAdPriorityChanged(message.getPageId(), readProgressPermille(params1));
            this.reportPlaybackProgress(message, params1);

        } else if ("player_state_changed".equals(evtName)) {
            Map<String, Object> data = unwrapPayload(params);
            // State 2 marks the video player as active and state 1 as inactive; any other value,
            // including the -1 default for a missing key, leaves the state unchanged.
            int state = MapUtils.getInt(data, "state", -1);
            if (state == 2) {
                dialogManager.setState("video_player", true);
            } else if (state == 1) {
                dialogManager.setState("video_player", false);
            }
        } else if ("video_click".equals(evtName)) {
            AdMaterial info = this.findAd(message != null ? message.getPageId() : null);
            // Clicks on an endcard page return early here and send no "ad_click" event.
            boolean endcardScene = isEndcardPage(info);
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

            // The legacy callback builds its own "ad_click" event with click details and sends it
            // as a script event, not through reportPageEvent.
            PageEvent2 event = new PageEvent2();
            event.setName("ad_click");

            // 添加点击信息
            event.setExtra(this.buildEventJson(message));
            dispatchScriptEvent(event);
        } else if ("legacy_show_callback".equals(evtName)) {
            reportLegacyShow(message);
        } else if ("endcard_overlay_render_finish".equals(evtName)) {
            // The pending state is reset before the overlay is marked as no longer pending.
            resetPendingState();
            this.dialogController.setOverlayState(false, true);
            if (message != null) {
                message.getPageId();
            }
        } else if ("render_finish".equals(evtName)) {
            // Page ids are stored as loaded before the render check runs, so a deferred first
            // render is still counted as loaded.
            if (message != null && message.getPageId() != null) {
                this.loadedIds.add(message.getPageId());
            }

            // deferFirstRender decides whether the render finish is handled now; when it returns
            // false, onRenderFinish is skipped for this message.
            if (deferFirstRender(message)) {
                onRenderFinish(message);
            }
        } else if ("landingpage_page_started".equals(evtName)) {
            handleRenderEvent(message, "page_started");
        } else if ("render_error".equals(evtName)) {
            // Render errors from pages that are not allowed to send events are dropped without a
            // report.
            if (isPageEventAllowed(message)) {
                handleRenderEvent(message, "render_error");
            } else if (message != null) {
                message.getPageId();
            }
        } else if ("close".equals(evtName)) {
            // A page close request carries no CloseInfo, so onPageClose always receives null for
            // it.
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
        // A material with no meta counts as not dynamically rendered.
        return meta != null && meta.isDynamicRender();
    }

    private boolean isFirstPage(String pageId) {
        String firstPageId = this.firstPageId;
        // Always false while firstPageId is unset, even when pageId is also null.
        return firstPageId != null && firstPageId.equals(pageId);
    }

    private void startClosing() {
        // Guards against a second close, so dispatchClose runs at most once per closing.
        if (isClosed()) {
            return;
        }
        closing = true;
        dispatchClose();
    }

    private void reportShow(JsMessage message) {
        PageEvent2 event = new PageEvent2();
        event.setName("ad_show");
        event.setExtra(buildEventJson(message));
        // The message is marked as shown before any callback runs, so an event sent again from a
        // callback does not report a second show.
        markShown(message);
        EventCallback callback = eventCallback;
        if (callback != null) {
            callback.onEvent(event);
        }
        // Besides the event callback, the same event is also sent under "show_policy".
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

    private void flushPendingShow(String reason) {
        // A show is completed only when one is pending and none has been reported yet, so calling
        // this again after the report does nothing.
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

    private boolean isCurrentPageOf(JsMessage message) {
        // A null message or null page id never matches, even when the current page id is also
        // null.
        return message != null && message.getPageId() != null && message.getPageId().equals(activeAd.getCurrentPageId());
    }

    /**
     * Returns -1 when there is no meta; otherwise uses the reward countdown when the meta asks for
     * it, else the normal countdown.
     */
    private int getCountdownSeconds() {
        MaterialList list = adInfo;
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
     * Gives the reason a material got no cached endcard, checked in order: a null material, an id
     * already in the cache, then a material that is not a legacy endcard target.
     */
    private String describeCacheMiss(AdMaterial material) {
        if (material == null) {
            return "target_null";
        }
        if (material.getId() != null && cachedEndcards.containsKey(material.getId())) {
            return "already_cached";
        }
        if (!isLegacyEndcardTarget(material)) {
            return "not_legacy_endcard_scene_semantic_target";
        }
        return "unknown";
    }

    private void applySlotSetting() {
        MaterialList list = adInfo;
        AdMeta meta;
        if (list == null) {
            meta = null;
        } else {
            meta = list.getMeta();
        }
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
                // When reading the settings fails, the feature flag is left as it was and the
                // failure is reported.
                ExceptionReporter.report(e,
                        "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=", "a+8qkC69Z8aHT8U=",
                        "UuAkgS6pfcKEbMVSgSKlPE/nI5IQ", 586, "075fae2d6896ddf1a703fb82b76955d7");
                e.getMessage();
                return;
            }
        }
    }

    private void showPendingOverlay(String pageId) {
        CachedItem page = this.currentPage;
        if (page instanceof EndcardPage) {
            EndcardPage endcardPage = (EndcardPage) page;
            // The overlay state is set before the overlay is shown, so the controller already
            // counts it as showing while showOverlay runs.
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
            // The message is kept for a later render only when prerendering can still take it;
            // otherwise a declined render is dropped.
            if (!handled && canDeferRender()) {
                this.deferredRenderMessage = message;
            }
            return handled;
        }
        return true;
    }

    private boolean isEndcardOrAd(AdMaterial material) {
        if (material == null) {
            return false;
        }
        String type = material.getType();
        if ("ad".equals(type)) {
            // An "ad" material counts only when it is not landing only; "endcard" materials always
            // count.
            return !MetaUtils.isLandingOnly(material.getMeta());
        }
        return "endcard".equals(type);
    }

    private List<AdMaterial> getMaterials() {
        MaterialList list = adInfo;
        if (list == null) {
            // Never returns null, so callers can loop over the result without a check.
            return Collections.EMPTY_LIST;
        }
        List<AdMaterial> materials = list.getMaterials();
        return materials == null ? Collections.EMPTY_LIST : materials;
    }

    private void resumeAutoNext() {
        Runnable task = autoNextTask;
        // Resumes only a paused timer that still has a target; a running or cancelled timer is
        // left alone.
        if (task != null && autoNextPaused && autoNextTarget != null) {
            // When no delay is left, the task runs at once and is cleared instead of being posted
            // with zero delay.
            if (autoNextDelay <= 0L) {
                autoNextTask = null;
                task.run();
                return;
            }
            autoNextPaused = false;
            // The start time is reset so that the next pause can work out how much of the delay is
            // left.
            autoNextStartTime = SystemClock.elapsedRealtime();
            Handler handler = this.handler;
            if (handler != null) {
                handler.postDelayed(autoNextTask, autoNextDelay);
            }
        }
    }

    private void doAutoNext(JsMessage message) {
        if (message != null && isCurrentPageOf(message)) {
            String nextPageId = findNextPageId(message.getPageId());
            // With no next page the auto-next is reported as an error and the current page stays.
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

    private void checkEndcardActive(String pageId) {
        // Only the current page can become the active endcard, so events from other pages are
        // ignored.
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
        // Both "playable" and "pure_playable" count as playable; a null material does not.
        return "playable".equals(type) || "pure_playable".equals(type);
    }

    private void preparePage(AdMaterial material) {
        // A material with no id cannot be cached, so it is reported as invalid.
        if (material != null && material.getId() != null) {
            trackPrepare(material);
            if (material.isAvailable()) {
                describeMaterialState(material);
                activeAd.getCurrentPageId();
                clearPendingHost();
                // Checks run in a fixed order: reuse of a cached page first, then landing pages,
                // then endcards, so a reusable page is never rebuilt.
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
                    CachedItem cached = cachedEndcards.get(material.getId());
                    // An aggregated endcard that is already loaded or still loading is left as it
                    // is; only a failed load is handled, and the code then goes on to the legacy
                    // check below.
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
                    if (isLegacyEndcardTarget(material) && !cachedEndcards.containsKey(material.getId())) {
                        recordPageShow(material);
                        describeMaterialState(material);
                        activeAd.getCurrentPageId();
                        CachedItem page = endcardFactory.create(material, getHostContext());
                        // The page is prepared and bound to the active ad before it is cached, so
                        // a cached page is always set up.
                        page.prepare(getHostContext(), null);
                        if (page instanceof EndcardPage) {
                            ((EndcardPage) page).bindActiveAd(activeAd);
                        } else if (page instanceof EndcardPageSimple) {
                            ((EndcardPageSimple) page).bindActiveAd(activeAd);
                        } else if (page instanceof EndcardPageWeb) {
                            ((EndcardPageWeb) page).bindActiveAd(activeAd);
                        }
                        cachedEndcards.put(material.getId(), page);
                        PagePrepareCallback callback = this.prepareCallback;
                        if (callback != null) {
                            callback.onPagePrepared(material);
                        }
                        describeMaterialState(material);
                        cachedEndcards.size();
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

    private void reportTimeline(String key) {
        PageTimeline timeline = this.timeline;
        if (timeline == null) {
            return;
        }
        applyTimeline(timeline.snapshot(key));
    }

    private boolean canDeferRender() {
        // A render can be deferred only before closing or destroy, and only while the prerender is
        // enabled, prepared, not showing and not dismissed.
        if (!destroyed && !closing) {
            PrerenderState state = this.prerenderState;
            if (state != null && state.isEnabled() && this.prerenderState.isPrepared() && !this.prerenderState.isShowing() && !this.prerenderState.isDismissed()) {
                return true;
            }
        }
        return false;
    }

}
