package com.bytedance.sdk.openadsdk.dynamic.resolve;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AppContextHolder;
import com.bytedance.sdk.openadsdk.core.callback.VerifyCallback;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.response.VerifyResponse;
import com.bytedance.sdk.openadsdk.device.id.gaid.GaidProvider;
import com.bytedance.sdk.openadsdk.dynamiclink.common.LogUtils;
import com.bytedance.sdk.openadsdk.ad.pagemanager.PageEvent2;
import com.bytedance.sdk.openadsdk.dynamiclink.data.AdMaterial;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;
import com.bytedance.sdk.openadsdk.utils.UserAgentUtils;
import com.bytedance.sdk.openadsdk.utils.UuidUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class DynamicLinkRewardProvider implements DataHolder {
    private final Context appContext;
    private final AdModel material;
    private final String userId;
    private final String mediaExtra;

    public DynamicLinkRewardProvider() {
        this(null, null, null);
    }

    public DynamicLinkRewardProvider(Context context, Intent intent, AdModel material) {
        if (context == null) {
            context = null;
        } else {
            context = context.getApplicationContext();
        }

        this.appContext = context;
        this.material = material;
        String extra;
        if (intent == null) {
            extra = null;
        } else {
            extra = intent.getStringExtra("user_id");
        }

        this.userId = extra;
        extra = null;
        if (intent != null) {
            extra = intent.getStringExtra("media_extra");
        }

        this.mediaExtra = extra;
    }

    private long optLongOrDefault(JSONObject json, String key, long defaultValue) {
        long value;
        if (json == null) {
            value = defaultValue;
        } else {
            value = json.optLong(key, defaultValue);
        }

        return value;
    }

    private PageEvent2 buildResult(PageEvent2 event, boolean verified, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        PageEvent2 result = new PageEvent2();
        result.setKey(event.getKey());
        JSONObject extra;
        if (event.getExtra() == null) {
            extra = new JSONObject();
        } else {
            extra = event.getExtra();
        }
        try {
            extra.put("rewardVerify", verified);
            extra.put("rewardAmount", rewardAmount);
            extra.put("rewardName", rewardName);
            extra.put("errorCode", errorCode);
            extra.put("errorMsg", errorMsg);
        } catch (Throwable throwable) {
            ErrorReporter.reportException(throwable,
                    "",
                    "", "", 157, "");
        }
        result.setExtra(extra);
        return result;
    }

    // A pinned material of this provider wins over the one carried by the wrapper.
    private AdModel resolveMaterial(AdMaterial materialWrapper) {
        AdModel fresh;
        if (materialWrapper == null) {
            fresh = null;
        } else {
            fresh = materialWrapper.getMaterial();
        }
        AdModel current = this.material;
        if (current != null && current.isPinned()) {
            fresh = this.material;
        } else if (fresh == null) {
            fresh = this.material;
        }
        return fresh;
    }

    private String getUserAgent(AdModel material) {
        int type = material.getUserAgentType();

        String agent;
        if (type == 2) {
            agent = UserAgentUtils.getWebUserAgent();
        } else if (type == 1) {
            agent = UserAgentUtils.getDefaultUserAgent();
        } else {
            agent = "unKnow";
        }

        return agent;
    }

    private JSONObject buildVerifyBody(AdModel material, PageEvent2 event) {
        JSONObject body;
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("oversea_version_type", 1);
            params.put("reward_name", material.getRewardName());
            params.put("reward_amount", material.getRewardAmount());
            Context context = this.appContext;
            int networkType;
            if (context == null) {
                networkType = 0;
            } else {
                networkType = NetworkUtils.getNetworkType(context);
            }

            params.put("network", networkType);
            params.put("sdk_version", "8.4.0.5");
            params.put("user_agent", getUserAgent(material));
            JSONObject extra = material.getExtra();
            if (extra != null) {
                extra.put("gaid", GaidProvider.getInstance().getGaid());
            }

            params.put("extra", extra);
            params.put("media_extra", this.mediaExtra);
            Object videoDuration;
            if (material.getVideoInfo() == null) {
                videoDuration = Double.valueOf(0.0);
            } else {
                videoDuration = Double.valueOf(material.getVideoInfo().d);
            }

            params.put("video_duration", videoDuration);
            JSONObject eventExtra;
            if (event == null) {
                eventExtra = null;
            } else {
                eventExtra = event.getExtra();
            }

            params.put("play_start_ts", this.optLongOrDefault(eventExtra, "playStartTs", 0L));
            params.put("play_end_ts", this.optLongOrDefault(eventExtra, "playEndTs", System.currentTimeMillis() / 1000L));
            params.put("duration", this.optLongOrDefault(eventExtra, "watchDuration", 0L));
            params.put("user_id", this.userId);
            params.put("trans_id", UuidUtils.newUuid().replace("-", ""));
            material.getRewardAmount();
            body = new JSONObject(params);
        } catch (Throwable throwable) {
            ErrorReporter.reportException(throwable,
                    "",
                    "", "", 125, "");
            LogUtils.error("DynamicLinkRewardProvider", "buildVerifyBody: ", throwable);
            body = null;
        }

        return body;
    }

    public static PageEvent2 buildRewardResult(DynamicLinkRewardProvider provider, PageEvent2 event, boolean verified, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        return provider.buildResult(event, verified, rewardAmount, rewardName, errorCode, errorMsg);
    }

    @Override
    public void verify(AdMaterial adMaterial, PageEvent2 event, Callback callback) {
        if (event != null && callback != null) {
            AdModel resolved = this.resolveMaterial(adMaterial);
            if (adMaterial != null) {
                adMaterial.getId();
            }

            event.getKey();
            if (resolved == null) {
                callback.onResult(event);
            } else if (AppContextHolder.getSettings().isVerifySkipped(String.valueOf(resolved.getAdId()))) {
                resolved.getAdId();
                callback.onResult(event);
            } else {
                AppContextHolder.getNetApi().verifyReward(this.buildVerifyBody(resolved, event), new VerifyCallback() {
                    @Override
                    public void onError(int code, String message) {
                        callback.onResult(buildRewardResult(DynamicLinkRewardProvider.this, event, false, 0, "", code, message));
                    }

                    @Override
                    public void onSuccess(VerifyResponse response) {
                        if (response == null) {
                            callback.onResult(buildRewardResult(DynamicLinkRewardProvider.this, event, false, 0, "", -1, "empty verify response"));
                        } else {
                            int amount;
                            if (response.rewardInfo == null) {
                                amount = resolved.getRewardAmount();
                            } else {
                                amount = response.rewardInfo.getAmount();
                            }

                            String name;
                            if (response.rewardInfo == null) {
                                name = resolved.getRewardName();
                            } else {
                                name = response.rewardInfo.getName();
                            }

                            callback.onResult(buildRewardResult(DynamicLinkRewardProvider.this, event, response.verified, amount, name, 0, ""));
                        }
                    }
                });
            }
        }
    }
}
