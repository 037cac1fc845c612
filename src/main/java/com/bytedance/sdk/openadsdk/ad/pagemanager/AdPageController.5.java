package com.bytedance.sdk.openadsdk.ad.pagemanager;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.bytedance.sdk.openadsdk.limit.ActionErrorHandler;
import com.bytedance.sdk.openadsdk.ad.pagemanager.HintManager;
import com.bytedance.sdk.openadsdk.endcard.CachedItem;
import com.bytedance.sdk.openadsdk.endcard.EndcardHandler;
import com.bytedance.sdk.openadsdk.ad.endcard.EndcardListener;
import com.bytedance.sdk.openadsdk.ad.material.AdMaterial;
import com.bytedance.sdk.openadsdk.ad.material.MaterialList;
import com.bytedance.sdk.openadsdk.ad.material.MaterialSource;
import com.bytedance.sdk.openadsdk.topbar.prerender.OverlayListener;
import com.bytedance.sdk.openadsdk.dynamic.resolve.AdTypeRouter;
import com.bytedance.sdk.openadsdk.dynamic.resolve.ConfigProvider;
import com.bytedance.sdk.openadsdk.ad.render.PlayableRenderer;
import com.bytedance.sdk.openadsdk.component.tracker.TrackerReporter;
import com.bytedance.sdk.openadsdk.core.AppContextHolder;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.PopupInfo;
import com.bytedance.sdk.openadsdk.monitor.ExceptionReporter;
import com.bytedance.sdk.openadsdk.utils.ValueUtils;

public final class AdPageController
    implements ActionDispatcher.ActionListener,
        OverlayListener {

    private final MaterialList adInfo; private final AdTarget activeAd;
    private final AdTypeRouter sessionFactory;
    private final ConfigProvider endcardFactory; private final PageVisibilityTracker config;
    private final LoadLimiter loadLimiter;
    private final DialogController dialogController2;
    private final DislikeHost adListener; private Handler handler;
    private PageTracker eventLogger;
    private final ActionErrorHandler eventHandler; private final HintManager dialogManager;
    private final ActionDispatcher actionHandler;
    private final CountdownTracker cacheKeyMaker = new CountdownTracker();
    private final Map<String, CachedItem> activePages = new HashMap<>();

    private final List<DialogController.Registration> actionQueue = new ArrayList<>();
    private final Map<String, Integer> clickCounts;

    private final List<JsMessage> pendingEvents = new ArrayList<>();
    private boolean awaitingRender;
    private boolean destroyed;
    private boolean finishHandled;
    private boolean dispatching;
    private JsMessage pendingEvent;


    private boolean adEnded;
    private long startTime;
    private boolean countdownPaused;
    private JsMessage firstRenderEvent;
    private JsMessage lastEvent;
    private JsMessage pendingHostEvent;
    private String pageReason;
    private boolean backupClosable;
    private String backupPageId;

    /**
     * Only materials flagged countInGlobal contribute their duration. The sum then goes through
     * clampCountdown, and with no material list the result is 0.
     */
    private int sumCountedDuration() {
        if (adInfo == null) {
            return 0;
        }
        int total = 0;
        List<AdMaterial> targets = getTargets();
        for (int i = 0; i < targets.size(); i++) {
            AdMaterial item = targets.get(i);
            CountdownState itemState = CountdownState.of(item);
            if (itemState.isCountInGlobal()) {
                total += itemState.getDuration();
            }
        }
        // The value returned is the clamped total, not the raw sum.
        int totalSec = clampCountdown(total);
        getAdDuration();
        getDisplayOrderKey();
        targets.size();
        return totalSec;
    }

    /**
     * When there is no model, fallbacks are used: multiSkipTime -1, video duration -1, and popup
     * wait 10 when there is no popup info.
     */
    private String describeRawMaterial(AdMaterial ad) {
        if (ad == null) {
            return "null";
        }
        JSONObject meta = ad.getRaw();
        JSONObject material = ad.getTopbar();
        JSONObject countdown = material == null ? null : material.optJSONObject("countdown");
        AdModel model = ad.getModel();
        int multiSkipTime = model == null ? -1 : model.getMultiSkipTime();
        PopupInfo mo = model == null ? null : model.getPopupInfo();
        int popupUserWaitTime = mo == null ? 10 : mo.getUserWaitTime();
        long videoDurationMs = model == null || model.getVideoInfo() == null ? -1L : (long) model.getVideoInfo().duration;
        return "{raw.video_duration=" + optValue(meta, "video_duration")
                + ",raw.duration=" + optValue(meta, "duration")
                + ",raw.endcard_show_time=" + optValue(meta, "endcard_show_time")
                + ",raw.playable_show_time=" + optValue(meta, "playable_show_time")
                + ",raw.landing_page_show_time=" + optValue(meta, "landing_page_show_time")
                + ",raw.agg_endcard_show_time=" + optValue(meta, "agg_endcard_show_time")
                + ",topbar.countdown.duration=" + (countdown == null ? null : countdown.opt("duration"))
                + ",materialVideoDuration=" + videoDurationMs
                + ",landingType=" + com.bytedance.sdk.openadsdk.landingpage.DisplayTypeResolver.getCountdown(model)
                + ",noCreativeDirect=" + com.bytedance.sdk.openadsdk.core.model.FallbackInfo.isNoCreativeDirect(model)
                + ",endcardDirect=" + com.bytedance.sdk.openadsdk.core.model.FallbackInfo.isEndcardDirect(model)
                + ",popupUserWaitTime=" + popupUserWaitTime
                + ",multiSkipTime=" + multiSkipTime + "}";
    }

    /**
     * Both the bare and "page."-prefixed spellings of page events are subscribed, so either form
     * reaches forwardMessage. The registration is kept in actionQueue.
     */
    private void registerEventListeners() {
        HashSet<DialogController.EventKey> eventKeys =
                new HashSet<>();
        eventKeys.add(new DialogController.EventKey("topbar", "click"));
        eventKeys.add(new DialogController.EventKey("timer", "tick"));
        eventKeys.add(new DialogController.EventKey("timer", "finish"));
        eventKeys.add(new DialogController.EventKey("page", "notify_change"));
        eventKeys.add(new DialogController.EventKey("page", "page.notify_change"));
        eventKeys.add(new DialogController.EventKey("page", "visible"));
        eventKeys.add(new DialogController.EventKey("page", "page.visible"));
        eventKeys.add(new DialogController.EventKey("page", "invisible"));
        eventKeys.add(new DialogController.EventKey("page", "page.invisible"));
        eventKeys.add(new DialogController.EventKey("page", "finish"));
        eventKeys.add(new DialogController.EventKey("page", "page.finish"));
        eventKeys.add(new DialogController.EventKey("dialog", "change"));
        eventKeys.add(new DialogController.EventKey("dialog", "show"));
        eventKeys.add(new DialogController.EventKey("dialog", "dismiss"));
        eventKeys.add(new DialogController.EventKey("host", "lifecycle_change"));
        eventKeys.add(new DialogController.EventKey("host", "pause"));
        eventKeys.add(new DialogController.EventKey("host", "resume"));
        eventKeys.add(new DialogController.EventKey("host", "stop"));
        eventKeys.add(new DialogController.EventKey("host", "start"));
        eventKeys.add(new DialogController.EventKey("host", "restart"));
        eventKeys.add(new DialogController.EventKey("host", "back"));
        eventKeys.add(new DialogController.EventKey("host", "attached_to_window"));
        eventKeys.add(new DialogController.EventKey("host", "window_focus"));
        eventKeys.add(new DialogController.EventKey("ad", "render_change"));
        eventKeys.add(new DialogController.EventKey("jsb", "play_control"));
        DialogController.Registration registration = dialogController2.register(eventKeys, new DialogController.EventListener() {
                    @Override
                    public void onEvent(JsMessage event) {
                        forwardMessage(AdPageController.this, event);
                    }
                });
        actionQueue.add(registration);
    }

    private String getActiveAdType() {
        AdMaterial ad = findAd(this.activeAd.getCurrentId());
        return ad == null ? null : ad.getType();
    }

    /**
     * The internalAllowed flag is true only for an endcard page with no cached page for its id.
     */
    private String describeMaterialInfo(AdMaterial ad) {
        if (ad == null) {
            return "null";
        }
        CountdownState state = CountdownState.of(ad);
        String adId = ad.getId();
        CachedItem page = adId == null ? null : activePages.get(adId);
        // This is a diagnostic string only. It performs lookups but changes no state.
        return "{id=" + adId
                + ",type=" + ad.getType()
                + ",materialIndex=" + getMaterialIndex(ad)
                + ",duration=" + state.getDuration()
                + ",countInGlobal=" + state.isCountInGlobal()
                + ",active=" + (adId != null && adId.equals(this.activeAd.getCurrentId()))
                + ",isEndcardPage=" + isEndcardPage(ad)
                + ",cached=" + (page != null)
                + ",cachedType=" + (page == null ? null : page.getType())
                + ",state=" + statusName(getRenderStatus(ad))
                + ",internalAllowed=" + (isEndcardPage(ad) && page == null)
                + "}";
    }

    /**
     * Load counts are read and recorded through this controller's LoadLimiter, so endcard loads
     * share its limit. Endcard messages are routed back through dispatchEvent.
     */
    private EndcardHandler createEndcardHandler() {
        return new EndcardHandler(
                this.adListener,
                this.sessionFactory,
                new EndcardListener() {
                    @Override
                    public void onMessage(JsMessage event) {
                        dispatchEvent(event);
                    }
                },
                this.eventHandler,
                this.activeAd,
                new EndcardHandler.CountSource() {
                    @Override
                    public int getLoadedCount() {
                        return getLoadLimiter(AdPageController.this).getLoadedCount();
                    }

                    @Override
                    public void markLoaded(String avId, boolean cache) {
                        getLoadLimiter(AdPageController.this).markLoaded(avId, cache);
                    }
                },
                this.eventLogger);
    }

    /**
     * Each entry is prefixed with its list position, which may differ from the material binding
     * index.
     */
    private String describeAllMaterials() {
        List<AdMaterial> ads = getTargets();
        if (ads == null || ads.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < ads.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(i).append(":").append(describeMaterialInfo(ads.get(i)));
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * The sort key is chosen by ValueUtils.pickInt between the model's own key and the slot
     * setting, with -1 as the fallback. It is also -1 without a model or settings.
     */
    private int resolveSortValue(AdMaterial material) {
        AdModel model = material == null ? null : material.getModel();
        if (model == null || AppContextHolder.getSettings() == null) {
            return -1;
        }
        int value = ValueUtils.pickInt(model.getSortKey(),
                AppContextHolder.getSettings().getSortValue(model.getSlotId()), -1);
        material.getId();
        return value;
    }

    /**
     * Returns the id of the first entry after currentAvId that has a non-empty id. Null and
     * empty-id entries in between are stepped over. It is null when currentAvId is null, empty,
     * absent or last.
     */
    private String findNextAdId(String currentAvId) {
        List<AdMaterial> list = getTargets();
        if (currentAvId == null || currentAvId.length() == 0) {
            return null;
        } else if (list.isEmpty()) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            AdMaterial current = list.get(i);
            if (current != null && currentAvId.equals(current.getId())) {
                int j = i + 1;
                while (j < list.size()) {
                    AdMaterial next = list.get(j);
                    if (next != null && next.getId() != null) {
                        if (next.getId().length() > 0) {
                            return next.getId();
                        }
                    }
                    ++j;
                }
                // Once the current entry is found, the search stops here without looking at later
                // duplicates of the same id.
                return null;
            }
        }
        return null;
    }

    /**
     * When a playable renderer exists, only that renderer is released and the active target is
     * left as is.
     */
    private void releaseTarget() {
        // With a playable renderer present, release it; otherwise only the active target is queried.
        PlayableRenderer renderer = getPlayableRenderer();
        if (renderer != null) {
            activeAd.getCurrentId();
            activeAd.getCurrentType();
            renderer.release();
            return;
        }

        activeAd.getCurrentId();
    }

    /**
     * Reads raw.materialBinding.index. The result is -1 when the material, raw JSON, binding or
     * key is absent.
     */
    private int getMaterialIndex(AdMaterial ad) {
        JSONObject meta = ad == null ? null : ad.getRaw();
        if (meta == null) {
            return -1;
        }
        JSONObject binding = meta.optJSONObject("materialBinding");
        if (binding != null && binding.has("index")) {
            return binding.optInt("index", -1);
        }
        return -1;
    }

    /**
     * Returns null when the active id has no material or the material has no model. Callers must
     * handle the null.
     */
    private ShowCallbacks.ShowRequest buildShowRequest() {
        AdMaterial ad = findAd(this.activeAd.getCurrentId());
        if (ad == null || ad.getModel() == null) {
            return null;
        }
        return new ShowCallbacks.ShowRequest(ad.getId(), ad.getType(), ad.getModel(), buildPageKey(ad), resolveMaterialType(ad));
    }

    /**
     * After finish has been handled, incoming events are ignored. Otherwise only an event for the
     * current page of an interactive material is held as pendingEvent. If the ad has already
     * ended, the held event is flushed at once rather than waiting for a later gate.
     */
    private void handleAwaitedEvent(JsMessage event) {
        AdMaterial ad = findAd(event == null ? null : event.getPageId());
        if (finishHandled) {
            if (event != null) event.getPageId();
            if (ad != null) ad.getType();
            return;
        }
        // isCurrentPageOf is evaluated first, so an event that passes it is assumed non-null when
        // getPageId is called below.
        boolean allowed = isCurrentPageOf(event) &&
                isInteractiveAd(ad, getMaterialIndex(ad));
        if (allowed) {
            awaitingRender = true;
            pendingEvent = event;
            event.getPageId();
            if (ad != null) ad.getType();
            if (adEnded) {
                dispatchDeferred("legacy_show_callback_after_gate");
            }
            return;
        }
        if (event != null) event.getPageId();
        activeAd.getCurrentId();
        if (ad != null) ad.getType();
    }

    /**
     * Reports only while the backup page is closable and is the currently active ad. Nothing is
     * sent if its material or model cannot be found.
     */
    private void reportForceButtonTracker(String action) {
        if (!backupClosable || !TextUtils.equals(backupPageId, activeAd.getCurrentId())) {
            return;
        }
        AdMaterial ad = findAd(backupPageId);
        AdModel model = ad == null ? null : ad.getModel();
        if (model != null) {
            TrackerReporter.report("force_button_tracker", action, model);
        }
    }

    /**
     * The walk skips candidates that share the starting material's binding index or have none
     * (index -1). With indices [0, 0, 1] and a start at the first entry, the third entry's id is
     * returned. An unknown fromAdId never sets passed, so the result is null.
     */
    private String findNextAdByIndex(String fromAdId) {
        if (adInfo == null) {
            return null;
        }
        AdMaterial fromAd = findAd(fromAdId);
        int fromIndex = getMaterialIndex(fromAd);
        List<AdMaterial> list = getTargets();
        boolean passed = false;
        for (int i = 0; i < list.size(); i++) {
            AdMaterial candidate = list.get(i);
            if (fromAdId != null && fromAdId.equals(candidate.getId())) {
                passed = true;
                continue;
            }
            int candidateIndex = getMaterialIndex(candidate);
            // Candidates before fromAdId are never returned, even if their index differs.
            if (passed && candidateIndex >= 0 && candidateIndex != fromIndex) {
                return candidate.getId();
            }
        }
        return null;
    }

    /**
     * ad_show_order is one-based; binding index 0 is reported as 1. It returns null when the
     * event's material has no binding index.
     */
    private JSONObject buildShowOrderJson(JsMessage event) {
        int materialIndex = getMaterialIndex(findAd(event == null ? null : event.getPageId()));
        if (materialIndex < 0) {
            return null;
        }
        JSONObject countdown = new JSONObject();
        try {
            countdown.put("ad_show_order", materialIndex + 1);
            return countdown;
        } catch (Throwable e) {
            ExceptionReporter.report(
                    e,
                    "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=",
                    "a+8qkC69Z8aHT8U=",
                    "WfskmQeYcMmBR95eoBiuI2vvKr8Qs2fjgV7W",
                    2594,
                    "02e77708258f8f5d27f1399cd0e41d1b"
            );
        }
        return null;
    }

    /**
     * Both adEnded and destroyed are set before pending events are cleared, so later event
     * handling sees the page as finished. Loading is then resumed with the reason
     * "topbar_gate_failed".
     */
    private void failTopbarGate() {
        adEnded = true;
        destroyed = true;
        clearPendingEvents();
        resumeLoading("topbar_gate_failed");
    }

    private boolean isAdType(AdMaterial material) {
        return "ad".equals(material == null ? null : material.getType());
    }

    private String idWithType(AdMaterial material) {
        if (material == null) {
            return "null";
        }
        return material.getId() + "(" + material.getType() + ")";
    }

    /**
     * When there is no next page, an aggregated endcard stays as it is. Any other type emits a
     * notify_change with reason "next_page_unavailable" instead of switching.
     */
    private void goToNextPage() {
        String nextAvId = findNextAdId(this.activeAd.getCurrentId());
        if (nextAvId == null) {
            String activeType = getActiveAdType();
            if ("agg_endcard".equals(activeType)) {
                return;
            }
            handleEvent((MaterialSource) null, buildNotifyChange("next_page_unavailable"));
            return;
        }
        switchToPage(nextAvId, "topbar_next_page_default");
    }

    private float readProgressRatio(Map<String, Object> data) {
        if (data == null) {
            return 0f;
        }
        // Playback position wins when both values are positive; e.g. currentMs 3000 over
        // durationMs 12000 gives 0.25. If either is zero or absent, the percent field is tried
        // next.
        long totalMs = MapUtils.getLong(data, "durationMs", 0L);
        long currentMs = MapUtils.getLong(data, "currentMs", 0L);
        if (totalMs > 0L && currentMs > 0L) {
            return clampRatio(1.0f * currentMs / totalMs);
        }
        // A percent value of 40 becomes 0.4. It is only read when the millisecond pair is
        // unusable, and it takes precedence over progressPermille.
        if (MapUtils.has(data, "percent")) {
            return clampRatio(MapUtils.getInt(data, "percent", 0) / 100f);
        }
        // A permille value of 250 becomes 0.25. All three paths pass through clampRatio, and input
        // with none of the keys yields 0.
        if (MapUtils.has(data, "progressPermille")) {
            return clampRatio(MapUtils.getInt(data, "progressPermille", 0) / 1000f);
        }
        return 0f;
    }

    public static String getPageReason(AdPageController ins) {
        return ins.pageReason;
    }

    /**
     * Entries that are null or have null or empty ids are dropped. For duplicate ids, the later
     * entry overwrites the earlier one.
     */
    private Map<String, AdMaterial> indexById(List<AdMaterial> list) {
        Map<String, AdMaterial> map = new HashMap<>();
        if (list == null) {
            return map;
        }
        for (int i = 0; i < list.size(); i++) {
            AdMaterial item = list.get(i);
            if (item == null || item.getId() == null) {
                continue;
            }
            if (item.getId().length() > 0) {
                map.put(item.getId(), item);
            }
        }
        return map;
    }

}
