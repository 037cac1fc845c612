/*
 * Tracks reward-ad playback contexts registered under string keys and turns their player and
 * material state into skip, show, end, click and dynamic-link reports through EventTracker,
 * RewardEventReporter and an EventDispatcher. switchTo captures a PlaybackSnapshot of the current
 * player values, and reportSkip later reports from that snapshot, so switchTo must run first or
 * reportSkip sends nothing. onEvent routes dynamic events to a context by the page id read from
 * the event data. The tracker map, the list of directly reported materials and the current
 * snapshot are shared across calls. release shuts down the dispatcher and then releases every
 * material the tracker knows about.
 */
package com.bytedance.sdk.openadsdk.dynamic.resolve;

import android.view.View;

import com.bytedance.sdk.openadsdk.component.reward.base.RewardEventReporter;
import com.bytedance.sdk.openadsdk.component.reward.base.RewardTrackingContext;
import com.bytedance.sdk.openadsdk.component.reward.base.RewardVideoManager;
import com.bytedance.sdk.openadsdk.component.reward.base.ShowMonitor;
import com.bytedance.sdk.openadsdk.core.SkipNotifier;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.AdnInfo;
import com.bytedance.sdk.openadsdk.core.nativead.NativeAdWrapper;
import com.bytedance.sdk.openadsdk.dynamic.event.DynamicEvent;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.monitor.cache.MaterialCleaner;
import com.bytedance.sdk.openadsdk.monitor.html.HtmlPlugin;
import com.bytedance.sdk.openadsdk.stats.model.JsonSupplier;
import com.bytedance.sdk.openadsdk.track.EventTracker;
import com.bytedance.sdk.openadsdk.track.QuartileCoordinator;
import com.bytedance.sdk.openadsdk.track.video.model.play.PlayEventModel;
import com.bytedance.sdk.openadsdk.track.video.report.VideoEventReporter;
import com.bytedance.sdk.openadsdk.utils.VideoReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.PreferenceKeys;

/**
 * 处理激励广告播放/控制相关逻辑，将内部状态转换为对外事件上报。
 */
public final class RewardEventTracker implements ConfigProvider {

    /**
     * Immutable values captured from a context and its player at switchTo time, so a later skip
     * report uses those values and not the player's state at report time. The accessors are static
     * and take the snapshot as an argument; passing null throws a NullPointerException.
     */
    public static final class PlaybackSnapshot {
        private final String sourcePageId;
        private final AdModel material;
        private final String tag;
        private final long duration;
        private final int percent;
        private final JSONObject extJson;
        private final int sceneType;

        /**
         * Only createSnapshot builds instances, after it has checked that the context has both a
         * material and a video manager.
         */
        private PlaybackSnapshot(String sourcePageId, AdModel material, String tag, long duration, int percent,
                JSONObject extJson, int sceneType) {
            this.sourcePageId = sourcePageId;
            this.material = material;
            this.tag = tag;
            this.duration = duration;
            this.percent = percent;
            this.extJson = extJson;
            this.sceneType = sceneType;
        }

        public static String getSourcePageId(PlaybackSnapshot snapshot) {
            return snapshot.sourcePageId;
        }

        public static AdModel getMaterial(PlaybackSnapshot snapshot) {
            return snapshot.material;
        }

        public static String getTag(PlaybackSnapshot snapshot) {
            return snapshot.tag;
        }

        public static long getDuration(PlaybackSnapshot snapshot) {
            return snapshot.duration;
        }

        public static int getPercent(PlaybackSnapshot snapshot) {
            return snapshot.percent;
        }

        public static JSONObject getExtJson(PlaybackSnapshot snapshot) {
            return snapshot.extJson;
        }

        public static int getSceneType(PlaybackSnapshot snapshot) {
            return snapshot.sceneType;
        }
    }

    /**
     * Keyed by the registration key, but onEvent also looks contexts up with the page id read from
     * event data, so an event reaches a context only when that context's key equals the event's
     * page id (dynamic-link events excepted).
     */
    private final Map<String, RewardTrackingContext> rewardTrackers = new HashMap<>();
    /**
     * Models shown through reportDynamicDirect, kept so flushAll can release them. The
     * hasReportedShow guard in reportDynamicDirect keeps a model from being added twice while its
     * flag stays set.
     */
    private final List<AdModel> reportedMaterials = new ArrayList<>();
    private final EventDispatcher eventDispatcher = new EventDispatcher();

    /**
     * The initial model. reportEnd falls back to it only when no context is registered under the
     * key, while reportDynamicLink prefers it over the context's material.
     */
    private final AdModel material;
    /**
     * Taken from the initial material's tag. It is the last fallback in resolveTag but the first
     * choice in reportDynamicLink.
     */
    private final String pageId;

    /**
     * Set by switchTo, cleared by unregister and read by reportSkip; it is null when
     * createSnapshot rejects the context.
     */
    private PlaybackSnapshot snapshot;

    /**
     * With no initial material, both material and pageId are null, so resolveTag can return null
     * and dynamic-link reports depend entirely on registered contexts.
     */
    public RewardEventTracker() {
        this(null);
    }

    public RewardEventTracker(AdModel initialMaterial) {
        this.material = initialMaterial;
        this.pageId = initialMaterial == null ? null : initialMaterial.getTag();
    }

    /**
     * A null key or context is ignored. Registering an existing key replaces the earlier context,
     * because HashMap.put overwrites the entry.
     */
    public void register(String key, RewardTrackingContext trackingContext) {
        if (key == null || trackingContext == null) {
            return;
        }

        rewardTrackers.put(key, trackingContext);
        describeStats(getPlayerStats(trackingContext));
        describeMaterial(trackingContext.material);
    }

    public boolean hasTracker(String key) {
        return key != null && rewardTrackers.containsKey(key);
    }

    /**
     * The key is not consulted. The call clears whichever snapshot is current and leaves the
     * registered context in rewardTrackers, so hasTracker still returns true for it.
     */
    public void unregister(String key) {
        PlaybackSnapshot current = this.snapshot;
        if (current != null) {
            describeSnapshot(current);
        }
        this.snapshot = null;
    }

    /**
     * Always replaces the snapshot; the key becomes its sourcePageId. An unknown key, or a context
     * without a material or video manager, stores null, which makes the next reportSkip a no-op.
     */
    public void switchTo(String key) {
        describeSnapshot(this.snapshot = createSnapshot(key, rewardTrackers.get(key)));
    }

    public void setPaused(boolean isPaused) {
        eventDispatcher.setPaused(isPaused);
    }

    /**
     * Needs a context with both a material and a video manager, otherwise it returns. The player
     * state is reported first, then the owner is notified of the skip, then the "skip" event goes
     * through the video manager, and last the native wrapper receives the current position.
     */
    public void skipVideo(String key) {
        RewardTrackingContext trackingContext = rewardTrackers.get(key);
        if (!hasPlayableContext(trackingContext)) {
            missingReason(trackingContext);
            return;
        }
        describeMaterial(trackingContext.material);
        trackingContext.videoManager.getCurrentPosition();
        trackingContext.videoManager.getPlayPercent();
        reportPlayerState(trackingContext);
        SkipNotifier.notifySkip(trackingContext.owner);
        trackingContext.videoManager.reportEvent("skip", false);
        syncPlayProgress(trackingContext);
    }

    /**
     * Reports from the snapshot captured by the last switchTo. Nothing is sent when no snapshot
     * exists or the snapshot has no material.
     */
    public void reportSkip(String key) {
        PlaybackSnapshot current = this.snapshot;
        if (current == null || PlaybackSnapshot.getMaterial(current) == null) {
            return;
        }
        // A final local that the anonymous supplier captures, so the supplier reads this snapshot
        // even if this.snapshot is replaced before EventTracker calls it.
        final PlaybackSnapshot skipSnapshot = this.snapshot;
        describeSnapshot(skipSnapshot);
        EventTracker.trackEvent(System.currentTimeMillis(),
                PlaybackSnapshot.getMaterial(skipSnapshot), PlaybackSnapshot.getTag(skipSnapshot), "skip",
                new JsonSupplier() {
                    @Override
                    public JSONObject buildExtra() {
                        // Without stored extra JSON, no extra is supplied.
                        if (PlaybackSnapshot.getExtJson(skipSnapshot) == null) {
                            return null;
                        }
                        try {
                            // The string round trip makes a copy, so adding scene_type does not
                            // change the snapshot's own JSON object when the supplier is called
                            // more than once.
                            JSONObject value = new JSONObject(PlaybackSnapshot.getExtJson(skipSnapshot).toString());
                            value.put("scene_type", PlaybackSnapshot.getSceneType(skipSnapshot));
                            return value;
                        } catch (Throwable throwable) {
                            ErrorReporter.report(throwable,
                                    "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiYNLx1yOGKwhT/c=",
                                    "f/cjlA61auuJRNxviQahOl/IOJkPjmzXj1jDbZ4etiFf6z/RUg==",
                                    "XOs5pQK7Q9SPRPNcmBA=", 146, "665b5447cc611e43945fd48a3c6b8c57");
                            return null;
                        }
                    }

                    @Override
                    public JSONObject buildParams() {
                        // Duration is the snapshot's show duration and percent is the player's
                        // play percent at switchTo time; for example, 15000 and 50 give
                        // {"duration":15000,"percent":50}.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("duration", PlaybackSnapshot.getDuration(skipSnapshot));
                            json.put("percent", PlaybackSnapshot.getPercent(skipSnapshot));
                            return json;
                        } catch (Throwable throwable) {
                            ErrorReporter.report(throwable,
                                    "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiYNLx1yOGKwhT/c=",
                                    "f/cjlA61auuJRNxviQahOl/IOJkPjmzXj1jDbZ4etiFf6z/RUg==",
                                    "XOs5sBuoQ9SPRA==", 132, "6df5409d64518dfe4eef5918cb9a9ec6");
                            // On failure, whatever was already put into the object is still
                            // returned instead of null.
                            return json;
                        }
                    }
                });
    }

    /**
     * Reports a model's show at most once: a null model, or one already flagged as shown, returns
     * at once. The dynamic show, view show (with -1 as its third argument) and show-complete
     * reports are sent in that order. Only afterwards is the model recorded for release and
     * flagged, so a failing report leaves the flag unset.
     */
    public void reportDynamicDirect(View adContainer, AdModel model, String eventType, JSONObject extValue,
            JSONObject jsonObject, int eventScene, String eventPageId, String cacheKey, String logTag) {
        if (model == null || model.hasReportedShow()) {
            if (model != null) {
                model.hasReportedShow();
            }
            return;
        }
        // String.valueOf turns a null cacheKey into "null", giving "dynamic_direct_null"; a key
        // "k1" gives "dynamic_direct_k1".
        String activePageId = "dynamic_direct_".concat(String.valueOf(cacheKey));
        describeMaterial(model);
        RewardEventReporter.reportDynamicShow(model, eventType, extValue, jsonObject, activePageId);
        RewardEventReporter.reportViewShow(adContainer, model, -1, eventScene, activePageId);
        RewardEventReporter.reportShowComplete(model, activePageId);
        reportedMaterials.add(model);
        model.setReportedShow(true);
        describeMaterial(model);
    }

    /**
     * The model is chosen in this order: the fallback argument, then the registered context's
     * material, then the initial material, which is used only when no context exists. A registered
     * context with a null material therefore yields a null model. The stats are null when the
     * context or its video manager is missing. The key itself is passed as the dispatcher's first
     * argument.
     */
    public void reportEnd(String key, AdModel fallbackMaterial, boolean fullyWatched, boolean isClick) {
        RewardTrackingContext trackingContext = rewardTrackers.get(key);
        AdModel targetModel;
        if (fallbackMaterial != null) {
            targetModel = fallbackMaterial;
        } else {
            targetModel = trackingContext == null ? material : trackingContext.material;
        }
        String sourcePageId = resolveTag(targetModel, trackingContext);
        QuartileCoordinator statsSnapshot = getPlayerStats(trackingContext);
        describeStats(statsSnapshot);
        describeMaterial(fallbackMaterial);
        describeMaterial(targetModel);
        eventDispatcher.dispatch(key, targetModel, sourcePageId, statsSnapshot, fullyWatched, isClick);
    }

    /**
     * The page id comes from the event data. Dynamic-link events are handled before the
     * showListener check, so they need neither a listener nor even a context, because
     * reportDynamicLink can fall back to the initial material. Other events need a context with a
     * show listener. Only "ad_show" and "ad_click" are acted on.
     */
    @Override
    public void onEvent(DynamicEvent event) {
        if (event == null) {
            return;
        }
        String sourcePageId = readPageId(event.getData());
        event.getEventName();
        Objects.toString(event.getData());
        RewardTrackingContext trackingContext = findTracker(event.getEventName(), sourcePageId);
        if ("dynamic_link_track".equals(event.getEventName())) {
            reportDynamicLink(trackingContext, event.getData());
            return;
        }
        if (trackingContext == null || trackingContext.showListener == null) {
            return;
        }

        // The show monitor is notified, then the show is dispatched, then the listener's onAdShow
        // runs. The material is flagged as shown last, so reportDynamicDirect skips that model
        // from then on.
        if ("ad_show".equals(event.getEventName())) {
            ShowMonitor showMonitor = trackingContext.showMonitor;
            if (showMonitor != null) {
                showMonitor.onShow();
            }
            describeMaterial(trackingContext.material);
            describeStats(getPlayerStats(trackingContext));
            describeMaterial(trackingContext.material);
            reportShow(sourcePageId, trackingContext);
            trackingContext.showListener.onAdShow();
            AdModel shownModel = trackingContext.material;
            if (shownModel != null) {
                shownModel.setReportedShow(true);
            }
            describeMaterial(trackingContext.material);
            return;
        }

        // Clicks are forwarded only when the context has a video manager, first to the context and
        // then to the manager.
        if ("ad_click".equals(event.getEventName()) && trackingContext.videoManager != null) {
            trackerKey(trackingContext);
            Objects.toString(event.getData());
            trackingContext.onAdClick();
            trackingContext.videoManager.handleAdClick();
        }
    }

    /**
     * The dispatcher is released before the materials, so no further dispatch runs against
     * materials that are being released.
     */
    public void release() {
        eventDispatcher.release();
        flushAll();
    }

    /**
     * Returns null when the context lacks a material or video manager. For playable material the
     * context's show duration replaces the player's play duration; for example, a player at 8000
     * with a show duration of 12000 stores 12000 when the material is playable and 8000 otherwise.
     */
    private PlaybackSnapshot createSnapshot(String sourcePageId, RewardTrackingContext trackingContext) {
        if (!hasPlayableContext(trackingContext)) {
            missingReason(trackingContext);
            return null;
        }

        long duration = trackingContext.videoManager.getPlayDuration();
        long showDuration = trackingContext.material.isPlayable() ? trackingContext.getShowDuration() : duration;
        JSONObject extJson = VideoReportUtils.buildVideoExtra(trackingContext.material,
                trackingContext.videoManager.getVideoDuration(), trackingContext.videoManager.getReportExtra());
        AdModel model = trackingContext.material;
        return new PlaybackSnapshot(
                sourcePageId,
                model,
                resolveTag(model, trackingContext),
                showDuration,
                trackingContext.videoManager.getPlayPercent(),
                extJson,
                trackingContext.sceneType);
    }

    /**
     * The page id passed in from onEvent becomes the dispatcher's first argument. The
     * fully-watched flag comes from the dispatcher's current state, and isClick is always false
     * here.
     */
    private void reportShow(String eventName, RewardTrackingContext trackingContext) {
        if (trackingContext == null) {
            return;
        }
        resolveTag(trackingContext.material, trackingContext);
        describeStats(getPlayerStats(trackingContext));
        describeMaterial(trackingContext.material);
        AdModel model = trackingContext.material;
        eventDispatcher.dispatch(eventName, model, resolveTag(model, trackingContext),
                getPlayerStats(trackingContext), eventDispatcher.isFullyWatched(), false);
    }

    /**
     * Returns null, instead of throwing, when the context or its video manager is missing.
     */
    private QuartileCoordinator getPlayerStats(RewardTrackingContext trackingContext) {
        return trackingContext != null && trackingContext.videoManager != null
                ? trackingContext.videoManager.getQuartileCoordinator() : null;
    }

    /**
     * The context's tag wins over the model's tag, which wins over pageId. For example, a context
     * tag "a" and a model tag "b" give "a", and a null context tag gives "b".
     */
    private String resolveTag(AdModel model, RewardTrackingContext trackingContext) {
        if (trackingContext != null && trackingContext.tag != null) {
            return trackingContext.tag;
        }
        if (model != null && model.getTag() != null) {
            return model.getTag();
        }
        return pageId;
    }

    /**
     * Unlike resolveTag, this prefers the initial material and pageId over the context's values.
     * The model and the tag are picked independently, so the tag can come from a different source
     * than the model. Only the nested "pag_json_data" object of a copy of the event data is sent
     * as the extra; a missing model, data or nested object sends nothing.
     */
    private void reportDynamicLink(RewardTrackingContext trackingContext, JSONObject eventData) {
        AdModel targetModel = material != null ? material : trackingContext == null ? null : trackingContext.material;
        String targetTag = pageId != null ? pageId : trackingContext == null ? null : trackingContext.tag;
        if (targetModel == null) {
            return;
        }
        final JSONObject jsonData = copyJson(eventData);
        if (jsonData == null) {
            return;
        }
        final JSONObject linkData = jsonData.optJSONObject("pag_json_data");
        if (linkData == null) {
            return;
        }
        EventTracker.trackEvent(System.currentTimeMillis(),
                targetModel, targetTag, "dynamic_link_track", new JsonSupplier() {
                    @Override
                    public JSONObject buildExtra() {
                        return linkData;
                    }
                });
    }

    /**
     * Builds the play-event model from live player values, with the report type fixed at 3, and
     * reports it together with the player's quartile coordinator.
     */
    private void reportPlayerState(RewardTrackingContext trackingContext) {
        RewardVideoManager player = trackingContext.videoManager;
        PlayEventModel playerState = new PlayEventModel();
        playerState.setCurrentPosition(player.getCurrentPosition());
        playerState.setTotalPlayTime(player.getTotalPlayTime());
        playerState.setVideoDuration(player.getVideoDuration());
        playerState.setReportType(3);
        playerState.setPlayState(player.getPlayState());
        playerState.setPlayerInfo(player.getPlayerInfo());
        VideoEventReporter.report(player.getVideoController(), playerState, player.getQuartileCoordinator());
    }

    /**
     * Joins ad id, creative id and request id with "#"; for example, 12, 34 and "r1" give
     * "12#34#r1".
     */
    private static String getMaterialKey(AdModel model) {
        if (model == null) {
            return null;
        }
        return model.getAdId() + "#" + model.getCreativeId() + "#" + model.getRequestId();
    }

    /**
     * Builds a one-line text of the snapshot's fields, reporting only whether extra JSON exists.
     * The builder, the material text and the closing brace are passed to PreferenceKeys.concat,
     * whose result is returned.
     */
    private static String describeSnapshot(PlaybackSnapshot snapshot) {
        if (snapshot == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("{sourcePageId=")
                .append(PlaybackSnapshot.getSourcePageId(snapshot))
                .append(", duration=")
                .append(PlaybackSnapshot.getDuration(snapshot))
                .append(", percent=")
                .append(PlaybackSnapshot.getPercent(snapshot))
                .append(", tag=")
                .append(PlaybackSnapshot.getTag(snapshot))
                .append(", sceneType=")
                .append(PlaybackSnapshot.getSceneType(snapshot))
                .append(", hasExt=")
                .append(PlaybackSnapshot.getExtJson(snapshot) != null)
                .append(", material=");
        return PreferenceKeys.concat(builder, describeMaterial(PlaybackSnapshot.getMaterial(snapshot)), "}");
    }

    /**
     * The identity hash, shown in hex, distinguishes coordinator instances whose quartile values
     * are otherwise equal.
     */
    private static String describeStats(QuartileCoordinator stats) {
        if (stats == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("{identity=")
                .append(Integer.toHexString(System.identityHashCode(stats)))
                .append(", hasShow=")
                .append(stats.hasShow())
                .append(", showStart=")
                .append(stats.getShowStart())
                .append(", firstQuartile=")
                .append(stats.getFirstQuartile())
                .append(", mid=")
                .append(stats.getMid())
                .append(", thirdQuartile=")
                .append(stats.getThirdQuartile())
                .append(", full=")
                .append(stats.getFull())
                .append('}');
        return builder.toString();
    }

    private static String describeMaterial(AdModel model) {
        if (model == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("{key=")
                .append(getMaterialKey(model))
                .append(", tag=")
                .append(model.getTag())
                .append(", hasReportShow=")
                .append(model.hasReportedShow())
                .append('}');
        return builder.toString();
    }

    /**
     * Uses the same adId#creativeId#requestId format as getMaterialKey, taken from the context's
     * material.
     */
    private static String trackerKey(RewardTrackingContext trackingContext) {
        if (trackingContext == null || trackingContext.material == null) {
            return null;
        }
        return trackingContext.material.getAdId() + "#" + trackingContext.material.getCreativeId() + "#"
                + trackingContext.material.getRequestId();
    }

    /**
     * A non-empty eventPageId wins; otherwise activePageId is returned, null when missing. For
     * example, {"eventPageId":"","activePageId":"p1"} gives "p1".
     */
    private String readPageId(JSONObject data) {
        if (data == null) {
            return null;
        }
        String eventPageId = data.optString("eventPageId", null);
        if (eventPageId != null && eventPageId.length() != 0) {
            return eventPageId;
        }
        return data.optString("activePageId", null);
    }

    /**
     * A null page id is a valid HashMap lookup and simply misses. Which fallback candidate is
     * returned depends on HashMap iteration order, not on registration order.
     */
    private RewardTrackingContext findTracker(String eventName, String pageId) {
        RewardTrackingContext tracker = rewardTrackers.get(pageId);
        // Dynamic link events without a matching page fall back to any registered tracker.
        if (tracker == null && "dynamic_link_track".equals(eventName)) {
            for (RewardTrackingContext candidate : rewardTrackers.values()) {
                if (candidate != null) {
                    return candidate;
                }
            }
        }
        return tracker;
    }

    /**
     * Copies through a string round trip, so later changes to the result leave the source
     * untouched. A failure is reported and yields null, which makes reportDynamicLink send
     * nothing.
     */
    private JSONObject copyJson(JSONObject source) {
        if (source == null) {
            return null;
        }
        try {
            return new JSONObject(source.toString());
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable,
                    "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiYNLx1yOGKwhT/c=",
                    "f/cjlA61auuJRNxviQahOl/IOJkPjmzXj1jDbZ4etiFf6z8=",
                    "WOE9jDO9cMuPS9M=",
                    332, "677de445e96563043c7e048185da4b57");
            throwable.getMessage();
            return null;
        }
    }

    /**
     * Releases the initial material, each context's material and each directly reported model. A
     * model that appears in more than one of these places is released once per appearance.
     */
    private void flushAll() {
        releaseMaterial(material);
        for (RewardTrackingContext tracker : rewardTrackers.values()) {
            releaseMaterial(tracker == null ? null : tracker.material);
        }
        for (AdModel model : reportedMaterials) {
            releaseMaterial(model);
        }
    }

    /**
     * Null models are skipped; the cache cleaner runs before the HTML plugin release.
     */
    private void releaseMaterial(AdModel model) {
        if (model == null) {
            return;
        }

        describeMaterial(model);
        MaterialCleaner.release(model);
        HtmlPlugin.release(model);
    }

    /**
     * Called only after hasPlayableContext has passed, so the material and video manager are
     * non-null. The same position is written as both the current position and the played duration;
     * without a native wrapper nothing is written.
     */
    private void syncPlayProgress(RewardTrackingContext trackingContext) {
        AdnInfo adnInfo = trackingContext.material.getAdnInfo();
        NativeAdWrapper nativeAdWrapper = adnInfo == null ? null : adnInfo.getNativeAdWrapper();
        if (nativeAdWrapper == null) {
            return;
        }

        long playedDuration = trackingContext.videoManager.getCurrentPosition();
        nativeAdWrapper.setCurrentPosition(playedDuration);
        nativeAdWrapper.setPlayedDuration(playedDuration);
    }

    /**
     * Guards every path that dereferences the material or video manager.
     */
    private boolean hasPlayableContext(RewardTrackingContext trackingContext) {
        return trackingContext != null && trackingContext.material != null && trackingContext.videoManager != null;
    }

    /**
     * Names the first missing piece in this order: context, material, then video manager. It
     * returns null when all three are present.
     */
    private String missingReason(RewardTrackingContext trackingContext) {
        if (trackingContext == null) {
            return "context_missing";
        }
        if (trackingContext.material == null) {
            return "material_missing";
        }
        if (trackingContext.videoManager == null) {
            return "video_player_manager_missing";
        }
        return null;
    }
}
