/*
 * Contract for a popup view: bound to a config and listener, then driven by lifecycle callbacks
 * and URL loads.
 */
package com.bytedance.sdk.openadsdk.landingpage;

import android.view.View;

public interface PopupView {

    void bind(AdDisplayConfig config, AdEventListener listener);

    void onShow();

    void onHide();

    void onResume();

    void onPause();

    void onDestroy();

    void onDismiss();

    View getView();

    void loadUrl(String targetUrl);

    void setVisible(boolean visible);
}
