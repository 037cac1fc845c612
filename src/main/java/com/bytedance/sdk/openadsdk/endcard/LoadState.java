/*
 * Immutable snapshot of how an end card is loaded and displayed, built through the nested Builder.
 * create reads the material's config JSON for the bound material index, the popup config and the
 * blank-top-area flag. It resolves the display type from the AdModel and takes closeability from
 * the EndcardConfig. The query methods combine the display type with the render type, so either
 * value alone can switch on no-creative or direct end-card behaviour.
 */
package com.bytedance.sdk.openadsdk.endcard;

import com.bytedance.sdk.openadsdk.endcard.data.AdMaterial;
import com.bytedance.sdk.openadsdk.landingpage.DisplayTypeResolver;
import com.bytedance.sdk.openadsdk.landingpage.DisplayType;

import org.json.JSONObject;

public final class LoadState {

    private final String slotId;
    private final DisplayType displayMode;
    private final int renderType;
    private final int index;
    private final boolean closeable;
    private final JSONObject popupConfig;
    private final boolean topAreaBlank;
    private final String eventName;

    private LoadState(Builder builder) {
        this.slotId = builder.slotId;
        this.displayMode = builder.displayMode;
        this.renderType = builder.renderType;
        this.index = builder.index;
        this.closeable = builder.closeable;
        this.popupConfig = builder.popupConfig;
        this.topAreaBlank = builder.topAreaBlank;
        // Fixed for every instance, since the Builder has no setter for it.
        this.eventName = "loading_hidden";
    }

    /**
     * A null adMaterial, null config JSON or missing keys all fall back: index -1, popup null and
     * topAreaBlank false, while a null config leaves the state closable. For example,
     * materialBinding {"index":2} gives index 2, while {"index":"x"} gives -1 through optInt's
     * fallback.
     */
    public static LoadState create(AdMaterial adMaterial, EndcardConfig config, String slotId, int renderType) {
        JSONObject adJson = adMaterial == null ? null : adMaterial.getConfigJson();
        JSONObject materialBinding = adJson == null ? null : adJson.optJSONObject("materialBinding");
        return new Builder()
                .setSlotId(slotId)
                .setDisplayMode(DisplayTypeResolver.resolveDisplayType(adMaterial == null ? null : adMaterial.getMaterial()))
                .setRenderType(renderType)
                .setIndex(materialBinding == null ? -1 : materialBinding.optInt("index", -1))
                .setCloseable(config == null || config.isCloseable())
                .setPopupConfig(adJson == null ? null : adJson.optJSONObject("popupConfig"))
                .setTopAreaBlank(adJson != null && adJson.optBoolean("topAreaLeaveBlank", false))
                .build();
    }

    public int getIndex() {
        return index;
    }

    /**
     * Either condition is enough: display type UNKNOWN with renderType 1 still counts as
     * no-creative. Because the two checks read separate values, an instance can answer true here
     * and in isEndcardDirect at the same time.
     */
    public boolean isNoCreative() {
        return displayMode == DisplayType.NO_CREATIVE_DIRECT || renderType == 1;
    }

    public JSONObject getPopupConfig() {
        return popupConfig;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getRenderType() {
        return renderType;
    }

    public boolean isTopAreaBlank() {
        return topAreaBlank;
    }

    /**
     * True for the ENDCARD_DIRECT display type or for renderType 2, whichever holds.
     */
    public boolean isEndcardDirect() {
        return displayMode == DisplayType.ENDCARD_DIRECT || renderType == 2;
    }

    public DisplayType getDisplayMode() {
        return displayMode;
    }

    public static final class Builder {
        private String slotId;
        /**
         * Defaults match the fallbacks in create: unknown display type, render type 0, index -1
         * and closable.
         */
        private DisplayType displayMode = DisplayType.UNKNOWN;
        private int renderType = 0;
        private int index = -1;
        private boolean closeable = true;
        private JSONObject popupConfig;
        private boolean topAreaBlank;

        public Builder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public Builder setDisplayMode(DisplayType displayMode) {
            // Null is mapped to UNKNOWN, so getDisplayMode never returns null for a built
            // instance.
            this.displayMode = displayMode == null ? DisplayType.UNKNOWN : displayMode;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setPopupConfig(JSONObject popupConfig) {
            this.popupConfig = popupConfig;
            return this;
        }

        public Builder setCloseable(boolean closeable) {
            this.closeable = closeable;
            return this;
        }

        public LoadState build() {
            return new LoadState(this);
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setTopAreaBlank(boolean topAreaBlank) {
            this.topAreaBlank = topAreaBlank;
            return this;
        }
    }
}
