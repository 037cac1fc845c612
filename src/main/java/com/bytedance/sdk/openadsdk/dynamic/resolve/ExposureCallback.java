package com.bytedance.sdk.openadsdk.dynamic.resolve;

public interface ExposureCallback {
    boolean isVisible();

    void onWindowFocusChanged(boolean hasFocus);

    void onVisibilityChanged(boolean visible);
}
