/*
 * Sends dynamic-link fallback tracking events. Each public track method first gates on the
 * result's state, then builds a PageTracker whose preflight holds the serialized material, the
 * error code from the result's items, and its duration and counts. reportTrack then sends the
 * event's pag_json_data object under the dynamic_link_track label.
 */
package com.bytedance.sdk.openadsdk.ad.pagemanager;

import com.bytedance.sdk.openadsdk.popup.config.MetaSerializer;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.event.EventTracker;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;
import com.bytedance.sdk.openadsdk.tracker.model.JsonSupplier;

import org.json.JSONObject;

public final class DynamicLinkTracker {

    /**
     * Sent only while the result reports an active link.
     */
    public static void trackPreActivityFallback(AdModel materialMeta, String source, DynamicLinkResult result, long showStart) {
        if (materialMeta == null || result == null || !result.isLinkActive()) {
            return;
        }
        trackFallback(materialMeta, source, result, "pre_activity_fallback", showStart);
    }

    /**
     * Gated on isDynamic, unlike the pre-activity case, which checks isLinkActive.
     */
    public static void trackActivityStartFailure(AdModel materialMeta, String source, DynamicLinkResult result, long showStart) {
        if (materialMeta == null || result == null || !result.isDynamic()) {
            return;
        }
        trackFallback(materialMeta, source, result, "activity_start_failure", showStart);
    }

    private static void trackFallback(AdModel materialMeta, String source, DynamicLinkResult result, String scene, long showStart) {
        PageTracker tracker = new PageTracker();
        // A showStart of zero or less falls back to the current time.
        tracker.setShowStart(showStart > 0 ? showStart : System.currentTimeMillis());
        JSONObject meta = buildPayload(materialMeta);

        PageTracker.Preflight preflight = new PageTracker.Preflight(meta, DynamicLinkErrors.getErrorCode(result.getItems()), result.getDuration(),
                result.getMinCount(), result.getMaxCount());
        tracker.setPreflight(preflight);
        reportTrack(materialMeta, source, tracker, scene);
    }

    /**
     * Nothing is sent when the tracker builds no event for the scene. The payload is read once
     * here, and the supplier returns that same object, which is null if pag_json_data is absent or
     * is not an object.
     */
    public static void reportTrack(AdModel materialMeta, String source, PageTracker tracker, String scene) {
        if (materialMeta == null || tracker == null) {
            return;
        }

        PageEvent2 event = tracker.buildTrackEvent(scene);
        if (event == null) {
            return;
        }

        JSONObject payload = event.getParams().optJSONObject("pag_json_data");
        EventTracker.track(System.currentTimeMillis(), materialMeta, source, "dynamic_link_track", new JsonSupplier() {
            @Override
            public JSONObject get() {
                return payload;
            }
        });
    }

    /**
     * A serialized JSONObject is used as is; null or JSONObject.NULL gives an empty object, and
     * any other value is wrapped under dynamic_link_dsl. If wrapping fails, the error is reported
     * and the still-empty object is returned.
     */
    private static JSONObject buildPayload(AdModel materialMeta) {
        Object payload = new MetaSerializer().serialize(materialMeta);
        if (payload instanceof JSONObject) {
            return (JSONObject) payload;
        }

        JSONObject result = new JSONObject();
        if (payload == null || payload == JSONObject.NULL) {
            return result;
        }

        try {
            result.put("dynamic_link_dsl", payload);
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable,
                    "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=",
                    "f/cjlA61auuJRNxtnhSBK0/nO5wXpU/GjEbVXI8aki1L4T+BBq4=", "Ses+mg+qbOOTRvFSniOlOFT8OQ==", 57,
                    "1db5fbe7b710d72916bb4acaddc56524");
        }
        return result;
    }
}
