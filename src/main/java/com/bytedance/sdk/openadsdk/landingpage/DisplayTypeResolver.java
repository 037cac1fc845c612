/*
 * Static helpers that classify an ad model for landing-page display and read values from it, each
 * accepting a null model. resolveDisplayType first checks the fallback flags for direct
 * no-creative and direct end-card display. After that it treats an end-card URL carrying a
 * show_landingpage query parameter as end card too.
 */
package com.bytedance.sdk.openadsdk.landingpage;

import com.bytedance.sdk.openadsdk.ad.endcard.EndcardHelper;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.FallbackInfo;
import com.bytedance.sdk.openadsdk.core.model.TargetListener;

public final class DisplayTypeResolver {

    /**
     * Zero stands for both a missing model and a missing target listener.
     */
    public static int getCountdown(AdModel materialSource) {
        if (materialSource == null) {
            return 0;
        }

        TargetListener listener = materialSource.getTargetListener();
        return listener == null ? 0 : listener.getCountdown();
    }

    // True when the query string (fragment excluded) contains a "show_landingpage" parameter
    public static boolean hasShowLandingParam(String landingUrl) {
        if (landingUrl == null || landingUrl.length() == 0) {
            return false;
        }

        // Rejects a URL with no '?' or with '?' as its last character. For example,
        // "a?x=1&show_landingpage#f" gives the query "x=1&show_landingpage", and its second
        // segment matches even without '='.
        int queryIndex = landingUrl.indexOf('?');
        if (queryIndex < 0 || queryIndex >= landingUrl.length() - 1) {
            return false;
        }

        String queryPart = landingUrl.substring(queryIndex + 1);
        int hashIndex = queryPart.indexOf('#');
        if (hashIndex >= 0) {
            queryPart = queryPart.substring(0, hashIndex);
        }

        String[] segments = queryPart.split("&");
        for (String segment : segments) {
            int equalIndex = segment.indexOf('=');
            // Only the name is compared, exactly and case-sensitively; the value, including an
            // empty one, is ignored.
            String name = equalIndex < 0 ? segment : segment.substring(0, equalIndex);
            if ("show_landingpage".equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEndcardLanding(AdModel materialSource) {
        return materialSource != null && hasShowLandingParam(EndcardHelper.getEndcardUrl(materialSource));
    }

    public static boolean isLandingPageTarget(String targetKey) {
        return "landingpage".equals(targetKey);
    }

    /**
     * Order matters: when a model matches several rules, the no-creative check wins.
     */
    public static AdDisplayConfig.DisplayType resolveDisplayType(AdModel materialSource) {
        if (FallbackInfo.isNoCreativeDirect(materialSource)) {
            return AdDisplayConfig.DisplayType.NO_CREATIVE_DIRECT;
        }
        if (FallbackInfo.isEndcardDirect(materialSource)) {
            return AdDisplayConfig.DisplayType.ENDCARD_DIRECT;
        }
        if (isEndcardLanding(materialSource)) {
            return AdDisplayConfig.DisplayType.ENDCARD_DIRECT;
        }
        return AdDisplayConfig.DisplayType.UNKNOWN;
    }
}
