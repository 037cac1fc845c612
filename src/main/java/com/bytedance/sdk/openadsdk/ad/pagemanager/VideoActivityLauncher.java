/*
 * Relaunches a full-screen or reward video activity for the first material of an ad's material
 * group. launch checks the model, the group, the first material and a context in turn, reporting
 * each failure to the callback and returning false. It then resets the group to its first
 * material, applies conversion-link handling, fills the intent and hands it to ActivityStarter.
 * The start outcome arrives later through the callback, so a true return only means the start was
 * requested.
 */
package com.bytedance.sdk.openadsdk.ad.pagemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.component.utils.ActivityStarter;
import com.bytedance.sdk.openadsdk.activity.single.TTFullScreenExpressVideoActivity;
import com.bytedance.sdk.openadsdk.activity.single.TTFullScreenVideoActivity;
import com.bytedance.sdk.openadsdk.activity.single.TTRewardExpressVideoActivity;
import com.bytedance.sdk.openadsdk.activity.single.TTRewardVideoActivity;
import com.bytedance.sdk.openadsdk.component.reward.orientation.RewardIntentConfigurer;
import com.bytedance.sdk.openadsdk.core.AppContextHolder;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.FallbackInfo;
import com.bytedance.sdk.openadsdk.core.model.MaterialGroup;
import com.bytedance.sdk.openadsdk.event.AdEventLogger;

import java.util.Objects;

/**
 * Video activity launcher.
 *
 * <p>This class only assembles the activity intent and forwards events back
 * to the caller.</p>
 */
public final class VideoActivityLauncher {

    /**
     * onError receives either an IllegalStateException naming the failed precondition or the
     * Throwable from the activity start.
     */
    public interface Callback {
        void onSuccess();

        void onError(Throwable error);
    }

    /**
     * One-line summary of the model's ids and flags; a null model gives "null".
     */
    private static String formatMeta(AdModel materialMeta) {
        if (materialMeta == null) return "null";
        return "{reqId=" + materialMeta.getReqId() + ", adId=" + materialMeta.getAdId() +
                ", creativeId=" + materialMeta.getCreativeId() + ", slotType=" + materialMeta.getSlotType() +
                ", oneSlotMultiple=" + materialMeta.getOneSlotMultiple() + ", conversionLink=" + materialMeta.getConversionLink() +
                ", hasReportShow=" + materialMeta.hasReportShow() + ", hasShowCallback=" + materialMeta.hasShowCallback() + "}";
    }

    private static String safeToString(Object value) {
        return value == null ? "null" : String.valueOf(value);
    }

    /**
     * Copies media_extra and user_id only when the launching activity's intent has them; nothing
     * is copied when there is no activity.
     */
    private static void copyExtras(Activity activity, Intent target) {
        Intent source = activity == null ? null : activity.getIntent();
        if (source == null) {
            return;
        }
        if (source.hasExtra("media_extra")) {
            target.putExtra("media_extra", source.getStringExtra("media_extra"));
        }
        if (source.hasExtra("user_id")) {
            target.putExtra("user_id", source.getStringExtra("user_id"));
        }
    }

    public static boolean launch(Activity activity, AdModel materialMeta, String rawImg,
                                 boolean isAutoOpen, int slotWidth,
                                 long delayTime, EventType eventType,
                                 Object rawEvent, Callback callback) {
        if (materialMeta == null) {
            reportError(callback, new IllegalStateException("materialMeta is null"));
            return false;
        }

        MaterialGroup materialGroup = materialMeta.getMaterialGroup();
        if (materialGroup == null || !materialGroup.isValid()) {
            reportError(callback, new IllegalStateException("adInfo is invalid"));
            return false;
        }

        // Everything after this point works on the first material, not on materialMeta itself.
        AdModel target = materialGroup.getFirstMaterial();
        if (target == null) {
            reportError(callback, new IllegalStateException("first material is null"));
            return false;
        }

        // Without an activity the application context is used, and copyExtras then finds no source
        // intent.
        Context context = activity != null ? activity : AppContextHolder.getContext();
        if (context == null) {
            reportError(callback, new IllegalStateException("context is null"));
            return false;
        }

        // Runs before the intent is built, because prepareReward may change the first material's
        // reward type and the activity class is chosen from that material.
        prepareMaterial(materialGroup, target);
        boolean conversionLink = prepareReward(target);
        Intent intent = new Intent(context, resolveActivityClass(target));
        Objects.toString(eventType);
        Objects.toString(intent.getComponent());
        safeToString(rawEvent);
        formatMeta(target);
        // The configurer runs before the extras below, so any of those keys it sets are
        // overwritten here.
        RewardIntentConfigurer.configure(intent, activity, isAutoOpen, materialGroup, rawImg);
        // The slot width is stored under the orientation_angle key as given.
        intent.putExtra("orientation_angle", slotWidth);
        intent.putExtra("start_show_time", delayTime);
        intent.putExtra("back_up", true);
        copyExtras(activity, intent);
        // Added only when prepareReward changed the material.
        if (conversionLink) {
            intent.putExtra("extra_conversion_link", 5);
        }
        ActivityStarter.start(context, intent, new ActivityStarter.Callback() {
            @Override
            public void onSuccess() {
                Objects.toString(eventType);
                Objects.toString(intent.getComponent());
                formatMeta(target);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            // On failure the first material is logged as show_ad_fail with the activity_start_fail
            // reason before the error reaches the callback.
            @Override
            public void onFailure(Throwable th) {
                Objects.toString(eventType);
                Objects.toString(intent.getComponent());
                formatMeta(target);
                AdEventLogger.logEvent(target, "show_ad_fail", target.getEventTag(), "activity_start_fail");
                reportError(callback, th);
            }
        }, true);
        return true;
    }

    /**
     * Points the group back at index 0 and clears the material's show-reported flag, so the new
     * activity starts from the first material and its show is no longer marked as reported.
     */
    private static void prepareMaterial(MaterialGroup materialGroup, AdModel target) {
        formatMeta(target);
        materialGroup.getCurrentIndex();
        materialGroup.setCurrentIndex(0);
        target.setShowReported(false);
        formatMeta(target);
        materialGroup.getCurrentIndex();
    }

    /**
     * Returns true only when the material needs a conversion link; in that case its reward final
     * type is set and any conversion data link is emptied.
     */
    private static boolean prepareReward(AdModel target) {
        if (!FallbackInfo.needsConversionLink(target)) {
            return false;
        }
        target.setRewardFinalType(7, 8);
        if (target.getConversionData() != null) {
            target.getConversionData().link = "";
        }
        return true;
    }

    /**
     * Reward materials open a reward activity and others a full-screen one; express materials pick
     * the express variant of each.
     */
    private static Class<?> resolveActivityClass(AdModel target) {
        if (target.isRewardVideo()) {
            return target.isExpress() ? TTRewardExpressVideoActivity.class : TTRewardVideoActivity.class;
        }
        return target.isExpress() ? TTFullScreenExpressVideoActivity.class : TTFullScreenVideoActivity.class;
    }

    /**
     * With a null callback the error is dropped.
     */
    private static void reportError(Callback callback, Throwable throwable) {
        if (callback != null) {
            callback.onError(throwable);
        }
    }
}
