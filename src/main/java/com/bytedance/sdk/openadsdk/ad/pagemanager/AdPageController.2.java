package com.bytedance.sdk.openadsdk.ad.pagemanager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.dynamic.resolve.ConfigProvider;
import com.bytedance.sdk.openadsdk.ad.model.ActionEvent;
import com.bytedance.sdk.openadsdk.ad.model.AdMaterial;
import com.bytedance.sdk.openadsdk.ad.model.MaterialEntry;
import com.bytedance.sdk.openadsdk.ad.model.MaterialList;
import com.bytedance.sdk.openadsdk.topbar.prerender.OverlayListener;
import com.bytedance.sdk.openadsdk.endcard.CachedItem;
import com.bytedance.sdk.openadsdk.endcard.EndcardPageBase;
import com.bytedance.sdk.openadsdk.endcard.LoadState;
import com.bytedance.sdk.openadsdk.dynamic.resolve.DynamicAdController;
import com.bytedance.sdk.openadsdk.limit.LoadLimiter;
import com.bytedance.sdk.openadsdk.ad.render.PlayableController;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.ExtraData;
import com.bytedance.sdk.openadsdk.core.model.FallbackInfo;
import com.bytedance.sdk.openadsdk.core.model.PlayableChecker;
import com.bytedance.sdk.openadsdk.event.EventTracker;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.StringUtil;
import unnamed.TextUtil;

public final class AdPageController implements ActionDispatcher.ActionListener, OverlayListener {

    private boolean adShowReported;
    private final ActionDispatcher actionHandler;
    private final ActiveAdHolder activeAd;
    private final CountdownTracker cacheKeyMaker = new CountdownTracker();

    private long autoNextDelay;
    private int hintSequence;
    private Handler handler;
    private final DynamicLinkDislikeManager eventDispatcher;
    private final LoadLimiter loadLimiter;

    private boolean focusEstablished;
    private final ConfigProvider endcardFactory;

    private CachedItem currentPage;

    private boolean adEnded;
    private final Map<String, CachedItem> activePages = new HashMap<>();
    private final DislikeHost adListener;
    private final HintManager dialogManager;
    private final MaterialList adInfo;
    private final PageVisibilityTracker config;
    private String backupPageId;
    private long startTime;
    private String lastStatus;
    private Runnable pendingRunnable;
    private final AdChainScheduler clickTracker;
    private JsMessage lastEvent;
    private boolean waiting;
    private JsMessage firstRenderEvent;
    private final Map<String, Integer> clickCounts;
    private final List<JsMessage> pendingEvents = new ArrayList<>();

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
     * Progress is forwarded only for an "ad" material whose page is the active ad, so updates from
     * background pages are ignored.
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
        this.hintSequence = 0;
        bindDialog();
        // Waiting and auto-start are dropped when no page follows the trigger page, since there
        // would be nothing to move on to.
        if (timing.isWaiting() && findNextPage(triggerPageId) == null) {
            timing.setWaiting(false);
        }
        if (timing.isAutoStart() && findNextPage(triggerPageId) == null) {
            timing.setAutoStart(false);
        }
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
        // The wait is the duration still ahead from the trigger page onwards, passed through
        // adjustDuration before it reaches the dialog.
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

        // A countdown is shown only for an endcard page that does not pause on enter. Every other
        // page hides the dialog.
        if (isEndcardPage(material) && !timing.isPauseOnEnter()) {
            this.dialogManager.show(triggerPageId, timing.getDuration());
        } else {
            this.dialogManager.hide();
        }

        // Advancing happens before the pause handling, so handleAdSwitch sees the page that is
        // already current.
        advanceTo(material, triggerPageId);

        if (timing.isPauseOnEnter()) {
            handleAdSwitch(material, timing, waitMillis);
        }
    }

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
            // A negative remaining count is reported as 0.
            int countdown = Math.max(this.dialogManager.getRemaining(), 0);
            int materialIndex = getMaterialIndex(material);

            JSONObject extra = new JSONObject();
            extra.put("click_countdown_remaining", countdown);
            if (materialIndex >= 0) {
                // The show order is 1-based, so materialIndex 0 is reported as 1. It is omitted
                // when the index is negative.
                extra.put("ad_show_order", materialIndex + 1);
            }
            if (material != null) {
                extra.put("type", material.getType());
            }
            extra.put("dynamic_link", 1);
            extra.put("source", triggerSource);

            // Tracking runs only when the active material has a model. The early return above
            // skips the event when there is none.
            EventTracker.track(model, model.getLogId(), extra);
            describeMaterial(material);
        } catch (Throwable ex) {
            ErrorReporter.report(ex, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=", "a+8qkC69Z8aHT8U=", "Ses9mhGoWcuBU9ZfgBSDJFLtJrsGpH3mhA==", 1320, "f21b03a0db18fa262896b0f30ee91af0");
            RuntimeLog.error("DynamicLinkRuntime", StringUtil.concat("[PlayableCountdown] click_next_ad_button exception, source=", triggerSource, ", page=").append(describeMaterial(material)).append(", throwable=").toString(), ex);
        }
    }

    private boolean isPlayErrorEvent(JsMessage message) {
        if (message == null || message.getPayload() == null) {
            return false;
        }
        String reason = MapUtils.get(message.getPayload(), "reason", null);
        // Any of the three failure reasons counts as a play error. A missing payload or reason
        // does not.
        return "play_error".equals(reason) || "play_timeout".equals(reason) || "start_timeout".equals(reason);
    }

    // Sums the durations of globally counted materials from the target key onwards.
    private int countDurationForKey(String targetKey) {
        if (this.adInfo == null || targetKey == null) {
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
            if (targetKey.equals(material.getKey())) {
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
     * The handler is created lazily on the main looper, so posted tasks run on the UI thread
     * whichever thread first asks for it.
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
     * A topbar click that arrives without a page id is credited to the active ad. Messages that
     * already have a page id, and any other protocol or name, are left unchanged.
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

    private boolean isLandingPageReady(AdMaterial material) {
        if (!"landingpage".equals(material == null ? null : material.getType())) {
            return false;
        }
        LoadState state = material.getLoadState();
        return state != null && (state.isNoCreative() || state.isEndcardDirect() || state.isTopAreaBlank());
    }
    public static String getPageId(AdPageController page) {
        return page.lastStatus;
    }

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

    private void handleLandingRenderFail(JsMessage message, Map<String, Object> extraData) {
        int visible;
        // A landing render failure is acted on only for the current page. For any other page it is
        // reported as an error and dropped.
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

        // The next page in the chain is preferred. The endcard backup is used only when no next
        // page exists, and if neither exists an error is reported.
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

    private void notifyPlayableCallback(AdMaterial material, String eventType) {
        if (this.currentPage == null) {
            return;
        }

        boolean shouldNotify;
        // Only a null material or an endcard page forwards the event, and only when the current
        // page is an endcard whose renderer is a PlayableController.
        if (material == null || isEndcardPage(material)) {
            shouldNotify = true;
        } else {
            shouldNotify = false;
        }

        if (!shouldNotify) {
            return;
        }

        CachedItem page = this.currentPage;
        if (!(page instanceof EndcardPageBase)) {
            return;
        }

        EndcardPageBase endcardPage = (EndcardPageBase) page;

        if (!(endcardPage.getRenderer() instanceof PlayableController)) {
            return;
        }

        // The current page is released before the event reaches its playable renderer.
        this.currentPage.release();

        describeMaterial(material);

        ((PlayableController) endcardPage.getRenderer()).dispatchEvent(eventType);
    }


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

    private boolean isCompletedEvent(JsMessage message) {
        if (message == null || message.getPayload() == null) {
            return false;
        }

        String reason = MapUtils.get(
                message.getPayload(),
                "reason",
                null
        );

        // Only these three reason strings count as completion.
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
     * Pins the ratio to the range 0 to 1. Example: -0.2 gives 0 and 1.3 gives 1. A NaN fails both
     * tests and is returned unchanged.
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

    public static long setElapsedTime(AdPageController page, long value) {
        page.autoNextDelay = value;
        return value;
    }

    /**
     * The checks run in a fixed order and the first match decides the reason. An inactive page
     * wins over everything, then a material that is not yet interactive, then one that has already
     * reported a show. Playables wait for "playable_show" and landing-page fallbacks wait for
     * "page_started". Only the last step uses the preloaded state, and only when a material key
     * exists.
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
                // A missing "visible" value defaults to true, so this yields false (not blocked).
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

        // Reached when the payload is null or none of its keys give a recognised state, so the
        // event name itself can carry the state, such as "paused".
        return parseStateString(message.getName(), acceptChange);
    }

    private Boolean parseMuteFlag(ExtraData extraData) {
        if (extraData != null && extraData.extras != null) {
            return parseBoolean(extraData.extras.get("mute"));
        } else {
            return null;
        }
    }

    /**
     * Accepts a Boolean, any Number (non-zero is true, after truncation to int, so 0.5 is false)
     * or the strings "true"/"1"/"false"/"0" (the words in any case). Anything else, including
     * null, yields null rather than false.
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
        if (value == null || value.length() == 0) {
            return null;
        }
        // Both the open-type names (show, open, visible) and the paused-type names (pause, stop,
        // background, invisible) count as blocked. Adding a name here or below changes how the
        // visibility events that use it are read.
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
        // Even with acceptChange set, "change" still falls through to null, as any unknown name
        // does.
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
     * The numbers match View.VISIBLE, View.INVISIBLE and View.GONE. Any other value is printed as
     * its number.
     */
    private String visibilityName(int visibility) {
        if (visibility == 0) return "VISIBLE";
        if (visibility == 4) return "INVISIBLE";
        if (visibility == 8) return "GONE";
        return String.valueOf(visibility);
    }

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
     * The layout size is the requested width and height from the LayoutParams, which can be
     * negative for MATCH_PARENT or WRAP_CONTENT. The size= part is the measured width and height.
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

    public static String describeView(AdPageController page, View view) {
        return page.summarizeView(view);
    }

    /**
     * Fallback models are checked before the material type, so a playable with a web, endcard or
     * playable fallback reports as "landing_page". Any unlisted type maps to "video_player".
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

        // An endcard is classed by its model: playable first, then landing page, otherwise plain
        // endcard.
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

    private String getReportValue(ActionEvent event) {
        if (event == null || event.getArgs() == null) {
            return "dynamic_link_report";
        }

        // Falls back to "dynamic_link_report" when there is no event, no args, or no "value" key.
        return event.getArgs().optString("value", "dynamic_link_report");
    }

    private String getReason(Map<String, Object> payload, String fallback) {
        if (payload == null) {
            return fallback;
        }
        return MapUtils.get(payload, "reason", fallback);
    }

    /**
     * A LinkedHashMap keeps the pages in the order of the entries, so later lookups see them in
     * list order.
     */
    private Map<String, Integer> buildPageMap(MaterialList materialList) {
        LinkedHashMap<String, Integer> pageMap = new LinkedHashMap<>();
        fillPageMap(pageMap, materialList == null ? null : materialList.getEntries());
        return pageMap;
    }

    private void notifyAdShow(JsMessage message, String reason) {
        // The show event is dispatched at most once for each controller. Later calls return
        // without dispatching.
        if (adShowReported) {
            if (message != null) {
                message.getPageId();
            }
            return;
        }

        adShowReported = true;

        ScriptEvent event = new ScriptEvent();
        event.setName("ad_show");

        // When there is no triggering message, a synthetic notify-change message is built so the
        // payload and top bar still get a page id.
        JsMessage jsMessage = (message == null)
                ? buildNotifyChange("legacy_show_callback")
                : message;

        event.setPayload(buildShowPayload(jsMessage));

        if (jsMessage != null) {
            jsMessage.getPageId();
        }

        dispatchScriptEvent(event);

        // The top bar is updated with both the material for the message's page and a cache key
        // built from the same page id, which may be null.
        updateTopBar(findAd(jsMessage == null ? null : jsMessage.getPageId()),
                this.cacheKeyMaker.buildKey(jsMessage != null ? jsMessage.getPageId() : null));
    }

}
