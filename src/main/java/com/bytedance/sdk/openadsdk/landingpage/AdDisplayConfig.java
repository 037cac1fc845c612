/*
 * Immutable display settings for a landing or end-card page, built by hand through the nested
 * Builder or from an ad material wrapper by fromBridge. fromBridge prefers the wrapper's load
 * state. When that state is absent it falls back to the wrapper itself or to DisplayTypeResolver,
 * so even a null wrapper yields a config of default values. The Builder holds those defaults:
 * UNKNOWN type, entry mode 0, duration -1, autoplay on and not skippable. The private constructor
 * copies the Builder's fields through its static accessors.
 */
package com.bytedance.sdk.openadsdk.landingpage;

import com.bytedance.sdk.openadsdk.ad.endcard.EndcardHelper;
import com.bytedance.sdk.openadsdk.endcard.LoadState;
import com.bytedance.sdk.openadsdk.ad.material.AdMaterial;
import com.bytedance.sdk.openadsdk.core.model.AdModel;

import org.json.JSONObject;

public final class AdDisplayConfig {

    private final String url;
    private final String pageTitle;
    private final DisplayType displayType;
    private final String materialId;
    private final int entryMode;
    private final int duration;
    private final boolean autoPlay;
    private final boolean skippable;
    private final JSONObject extra;
    private final AdModel material;

    private AdDisplayConfig(Builder builder) {
        this.url = Builder.urlOf(builder);
        this.pageTitle = Builder.pageTitleOf(builder);
        this.displayType = Builder.displayTypeOf(builder);
        this.materialId = Builder.materialIdOf(builder);
        this.entryMode = Builder.entryModeOf(builder);
        this.duration = Builder.durationOf(builder);
        this.autoPlay = Builder.autoPlayOf(builder);
        this.skippable = Builder.skippableOf(builder);
        this.extra = Builder.extraOf(builder);
        this.material = Builder.materialOf(builder);
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * True for a NO_CREATIVE_DIRECT type or for entry mode 1; either signal alone is enough, so an
     * UNKNOWN type with mode 1 still counts.
     */
    public boolean isDirectCreative() {
        return displayType == DisplayType.NO_CREATIVE_DIRECT || entryMode == 1;
    }

    /**
     * Same pattern with ENDCARD_DIRECT or entry mode 2; because type and mode are checked
     * separately, both this and isDirectCreative can be true at once, e.g. type NO_CREATIVE_DIRECT
     * with mode 2.
     */
    public boolean isEndcardMode() {
        return displayType == DisplayType.ENDCARD_DIRECT || entryMode == 2;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public String getTitle() {
        return pageTitle;
    }

    public String getMaterialId() {
        return materialId;
    }

    public int getEntryMode() {
        return entryMode;
    }

    public int getDuration() {
        return duration;
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    public AdModel getMaterial() {
        return material;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Picks a URL by display type: the end-card URL for ENDCARD_DIRECT, the model's direct URL for
     * NO_CREATIVE_DIRECT, and null for UNKNOWN or a null model.
     */
    private static String resolveLandingUrl(DisplayType type, AdModel materialSource) {
        if (materialSource == null) {
            return null;
        }
        if (type == DisplayType.ENDCARD_DIRECT) {
            return EndcardHelper.getEndcardUrl(materialSource);
        }
        if (type == DisplayType.NO_CREATIVE_DIRECT) {
            return materialSource.getDirectUrl();
        }
        return null;
    }

    public static AdDisplayConfig fromBridge(AdMaterial materialWrapper) {
        // Every read is guarded against a null wrapper; with a null wrapper each value below falls
        // back to its default or to null.
        LoadState resolved = materialWrapper == null ? null : materialWrapper.getLoadState();
        AdModel source = materialWrapper == null ? null : materialWrapper.getAdModel();
        // The title comes from the load state when present, otherwise from the wrapper.
        String title = resolved == null
                ? materialWrapper == null ? null : materialWrapper.getTitle()
                : resolved.getTitle();
        // Without a load state the type is derived from the ad model, which may itself be null.
        DisplayType displayType = resolved == null
                ? DisplayTypeResolver.resolveDisplayType(source)
                : resolved.getDisplayType();
        return new Builder()
                .setUrl(materialWrapper == null ? null : materialWrapper.getUrl())
                .setTitle(title)
                .setDisplayType(displayType)
                .setMaterialId(resolveLandingUrl(displayType, source))
                .setEntryMode(resolved == null ? 0 : resolved.getEntryMode())
                .setDuration(resolved == null ? -1 : resolved.getDuration())
                .setAutoPlay(resolved == null || resolved.isAutoPlay())
                .setSkippable(resolved != null && resolved.isSkippable())
                .setExtra(resolved == null ? null : resolved.getExtra())
                .setMaterial(source)
                .build();
    }

    public enum DisplayType {
        UNKNOWN,
        NO_CREATIVE_DIRECT,
        ENDCARD_DIRECT
    }

    /**
     * Each setter returns this for chaining, and build may be called more than once, each call
     * producing a new config from the current values.
     */
    public static final class Builder {

        private String url;
        private String pageTitle;
        /**
         * These defaults apply when a setter is never called; setDisplayType also maps null back
         * to UNKNOWN, so displayType is never null.
         */
        private DisplayType displayType = DisplayType.UNKNOWN;
        private String materialId;
        private int entryMode = 0;
        private int duration = -1;
        private boolean autoPlay = true;
        private boolean skippable;
        private JSONObject extra;
        private AdModel material;

        /**
         * These static read accessors let the outer constructor copy each field.
         */
        public static String materialIdOf(Builder builder) {
            return builder.materialId;
        }

        public static int durationOf(Builder builder) {
            return builder.duration;
        }

        public static String urlOf(Builder builder) {
            return builder.url;
        }

        public static JSONObject extraOf(Builder builder) {
            return builder.extra;
        }

        public static boolean skippableOf(Builder builder) {
            return builder.skippable;
        }

        public static DisplayType displayTypeOf(Builder builder) {
            return builder.displayType;
        }

        public static boolean autoPlayOf(Builder builder) {
            return builder.autoPlay;
        }

        public static int entryModeOf(Builder builder) {
            return builder.entryMode;
        }

        public static String pageTitleOf(Builder builder) {
            return builder.pageTitle;
        }

        public static AdModel materialOf(Builder builder) {
            return builder.material;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public AdDisplayConfig build() {
            return new AdDisplayConfig(this);
        }

        public Builder setDisplayType(DisplayType displayType) {
            this.displayType = displayType == null ? DisplayType.UNKNOWN : displayType;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setMaterial(AdModel material) {
            this.material = material;
            return this;
        }

        public Builder setEntryMode(int entryMode) {
            this.entryMode = entryMode;
            return this;
        }

        public Builder setSkippable(boolean skippable) {
            this.skippable = skippable;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMaterialId(String materialId) {
            this.materialId = materialId;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public Builder setTitle(String pageTitle) {
            this.pageTitle = pageTitle;
            return this;
        }
    }
}
