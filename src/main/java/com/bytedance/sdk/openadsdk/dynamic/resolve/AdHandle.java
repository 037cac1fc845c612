package com.bytedance.sdk.openadsdk.dynamic.resolve;

import android.view.View;

import com.bytedance.sdk.openadsdk.ad.pagemanager.ActiveAdHolder;
import com.bytedance.sdk.openadsdk.dynamiclink.data.AdMaterial;
import com.bytedance.sdk.openadsdk.endcard.DurationResult;
import com.bytedance.sdk.openadsdk.endcard.EndcardHandler;
import com.bytedance.sdk.openadsdk.endcard.RenderEvent;

public interface AdHandle {
    void release();

    void setPlayStateListener(ActiveAdHolder holder);

    void setVideoListener(RenderCallback callback);

    void bindMaterial(EndcardHandler handler, AdMaterial material);

    void setPlayerListener(RenderEvent event);

    void setRenderListener(DurationResult result);

    View getVideoView();

    void removeRenderListener(DurationResult result);
}
