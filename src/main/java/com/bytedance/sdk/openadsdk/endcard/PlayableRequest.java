/*
 * Derives a read-only description of a playable end-card request from an AdMaterial and an
 * EndcardConfig. create first builds Options, which take the preload and closeable flags from the
 * config and the bound material index from the config JSON. The private constructor then combines
 * those with facts it reads off the AdModel through AdModelUtils. Every field is fixed at
 * construction, so later changes to the config or material are not reflected.
 */
package com.bytedance.sdk.openadsdk.endcard;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.AdModelUtils;
import com.bytedance.sdk.openadsdk.endcard.data.AdMaterial;

import org.json.JSONObject;

public final class PlayableRequest {

    private final String adTitle;
    private final String type;
    private final AdModel material;
    private final boolean videoAd;
    private final boolean downloadAd;
    private final String downloadUrl;
    private final String landingPage;
    private final int interactionType;
    private final int templateType;
    private final boolean autoRender;
    private final int materialIndex;
    private final boolean firstMaterial;
    private final boolean preloadable;
    private final boolean hasBidAdm;

    /**
     * Each material-derived field falls back to null, false or 0 when the material is absent. Each
     * options-derived field has its own fallback for null options.
     */
    private PlayableRequest(final AdMaterial adMaterial, final Options options) {
        // adTitle is taken from the material's slot id.
        this.adTitle = adMaterial == null ? null : adMaterial.getSlotId();
        this.type = "playable";
        this.material = adMaterial == null ? null : adMaterial.getMaterial();
        this.videoAd = material != null && AdModelUtils.isVideoAd(material);
        this.downloadAd = material != null && AdModelUtils.isDownloadAd(material);
        this.downloadUrl = material == null ? null : AdModelUtils.getDownloadUrl(material);
        this.landingPage = material != null ? material.getLandingPage() : null;
        this.interactionType = material == null ? 0 : material.getInteractionType();
        this.templateType = material == null ? 0 : AdModelUtils.getTemplateType(material);
        this.materialIndex = options == null ? -1 : options.index;
        // Set from the config's closeable flag, and true when no options are given.
        this.autoRender = options == null || options.closeable;
        // Only an explicit index of 0 counts: the default -1 or any other index gives false.
        this.firstMaterial = options != null && options.index == 0;
        // TextUtils.isEmpty treats null and "" alike, so this flag needs an ad slot whose bid adm
        // has at least one character.
        this.hasBidAdm = material != null && material.getAdSlot() != null && !TextUtils.isEmpty(material.getAdSlot().getBidAdm());
        this.preloadable = options != null && options.preloadEnabled;
    }

    public static PlayableRequest create(AdMaterial adMaterial, EndcardConfig config) {
        return new PlayableRequest(adMaterial, Options.create(adMaterial, config));
    }

    public boolean isFirstMaterial() {
        return firstMaterial;
    }

    public int getMaterialIndex() {
        return materialIndex;
    }

    public boolean isPreloadable() {
        return preloadable;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public boolean hasBidAdm() {
        return hasBidAdm;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public boolean isVideoAd() {
        return videoAd;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public boolean isAutoRender() {
        return autoRender;
    }

    public AdModel getMaterial() {
        return material;
    }

    public static final class Options {
        private int index = -1;
        private boolean preloadEnabled;
        private boolean closeable = true;

        private Options() {
        }

        /**
         * Always returns a fresh non-null instance, so create never passes null options to the
         * constructor.
         */
        public static Options create(AdMaterial adMaterial, EndcardConfig config) {
            return build(adMaterial, config);
        }

        private static Options build(AdMaterial adMaterial, EndcardConfig config) {
            Options options = new Options();
            options.preloadEnabled = config != null && config.isPreloadEnabled();
            options.closeable = config == null || config.isCloseable();
            JSONObject adJson = adMaterial == null ? null : adMaterial.getConfigJson();
            JSONObject materialBinding = adJson == null ? null : adJson.optJSONObject("materialBinding");
            // The has check keeps the default -1 when the key is absent. When the key is present
            // but not numeric, optInt still yields -1.
            if (materialBinding != null && materialBinding.has("index")) {
                options.index = materialBinding.optInt("index", -1);
            }
            return options;
        }
    }
}
