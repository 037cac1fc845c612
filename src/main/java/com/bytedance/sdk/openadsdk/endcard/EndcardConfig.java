/*
 * Gathers the settings an end card needs into one mutable holder. create copies the slot,
 * creative, JSON config, extra info, clickability, AdModel and LoadState out of an AdMaterial, and
 * takes the preload flag from the ActiveAdHolder. LoadState.create and PlayableRequest.Options
 * read isCloseable and isPreloadEnabled from this holder. Any setCloseable call must therefore
 * come before those are built if its value is to reach them.
 */
package com.bytedance.sdk.openadsdk.endcard;

import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.endcard.data.AdMaterial;
import com.bytedance.sdk.openadsdk.ad.pagemanager.ActiveAdHolder;

import org.json.JSONObject;

public final class EndcardConfig {

    private String slotId;
    private String creativeId;
    private JSONObject configJson;
    private JSONObject extraInfo;
    private boolean clickable;
    /**
     * Starts true, so an end card stays closable unless the material gives an explicit value.
     */
    private boolean closeable = true;
    private boolean preloadEnabled;
    private boolean autoStart;
    private String sessionId;

    private AdModel material;
    private LoadState loadState;

    /**
     * A null adMaterial leaves slot, creative and JSON fields null, clickable false and closeable
     * true. displayData is checked separately, so preload can still be enabled.
     */
    public static EndcardConfig create(final AdMaterial adMaterial, final ActiveAdHolder displayData) {
        final EndcardConfig instance = new EndcardConfig();
        if (adMaterial != null) {
            instance.slotId = adMaterial.getSlotId();
            instance.creativeId = adMaterial.getCreativeId();
            instance.configJson = adMaterial.getConfigJson();
            instance.extraInfo = adMaterial.getExtraInfo();
            instance.clickable = adMaterial.isClickable();
            instance.material = adMaterial.getMaterial();
            instance.loadState = adMaterial.getLoadState();
            // getCloseable is compared with null first, so a missing value keeps the default true
            // instead of unboxing null.
            if (adMaterial.getCloseable() != null) {
                instance.closeable = adMaterial.getCloseable();
            }
        }
        instance.preloadEnabled = displayData != null && displayData.isPreloadEnabled();
        return instance;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public boolean isClickable() {
        return clickable;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public JSONObject getConfigJson() {
        return configJson;
    }

    public AdModel getMaterial() {
        return material;
    }

    public LoadState getLoadState() {
        return loadState;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }
}
