/*
 * Reads popup-related settings from an ad model and its material group. resolveBinding picks which
 * model a wrapper refers to. With no wrapper it returns the source itself. Otherwise it returns
 * the material list entry named by the "index" in the wrapper's materialBinding config. describe
 * builds a one-line summary string of the popup and extension settings, guarding every step
 * against null.
 */
package com.bytedance.sdk.openadsdk.popup.config;

import com.bytedance.sdk.openadsdk.ad.material.AdMaterial;
import com.bytedance.sdk.openadsdk.core.model.AdEventSink;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.EasyPlayableChecker;

import java.util.List;

import org.json.JSONObject;

public final class ExtensionConfigParser {

    /**
     * Returns null unless the binding object has an "index" key and that index lies inside the
     * material list; e.g. with three materials, index 2 returns the third and index 3 returns
     * null.
     */
    private AdModel findMaterialBinding(JSONObject localConfig, AdModel materialSource) {
        JSONObject binding = optChild(localConfig, "materialBinding");
        if (binding == null || !binding.has("index")) {
            return null;
        }

        // A non-integer index reads as -1 and so is rejected by the range check.
        int bindIndex = binding.optInt("index", -1);
        List<AdModel> materialList = getMaterialList(materialSource);
        if (materialList == null || bindIndex < 0 || bindIndex >= materialList.size()) {
            optNonEmptyString(localConfig, "id");
            if (materialList != null) {
                materialList.size();
            }
            return null;
        }

        return materialList.get(bindIndex);
    }

    public static String describe(AdModel materialSource) {
        AdEventSink sink = materialSource == null
                ? null
                : materialSource.getEventSink();
        JSONObject localConfig = materialSource == null
                ? null
                : materialSource.getExtension();
        // Each optChild step returns null when its parent is null, so a missing level leaves every
        // deeper value null.
        JSONObject extensionPopup = optChild(localConfig, "popup");
        JSONObject components = optChild(extensionPopup, "components");
        JSONObject vertical = optChild(components, "vertical");
        JSONObject horizontal = optChild(components, "horizontal");
        String verticalEntry = optNonEmptyString(vertical, "entry");
        String horizontalEntry = optNonEmptyString(horizontal, "entry");

        // Timer values print as null when there is no event sink; entry strings longer than 120
        // characters are shortened.
        return "hasPopupConfig=" + (sink != null)
                + ", popupMaxTime="
                + (sink == null ? null : Integer.valueOf(sink.getPopupMaxTime()))
                + ", popupShowAfterInactivity="
                + (sink == null ? null : Integer.valueOf(sink.getPopupShowAfterInactivity()))
                + ", hasExtension="
                + (localConfig != null)
                + ", hasExtensionPopup="
                + (extensionPopup != null)
                + ", hasPopupComponents="
                + (components != null)
                + ", verticalEntry="
                + truncate(verticalEntry)
                + ", horizontalEntry="
                + truncate(horizontalEntry)
                + ", hasEasyPlayableModel="
                + (materialSource != null && materialSource.getEasyPlayableModel() != null)
                + ", easyPlayablePopupValid="
                + EasyPlayableChecker.isValid(materialSource, true)
                + ", easyPlayableWebValid="
                + EasyPlayableChecker.isValid(materialSource, false);
    }

    private static String optNonEmptyString(JSONObject source, String key) {
        if (source == null) {
            return null;
        }

        // An absent key reads as null, and an empty value is also turned into null.
        String value = source.optString(key, null);
        return value == null || value.length() == 0 ? null : value;
    }

    public List<AdModel> getMaterialList(AdModel materialSource) {
        return materialSource != null && materialSource.getMaterialGroup() != null
                ? materialSource.getMaterialGroup().getMaterials()
                : null;
    }

    /**
     * A null source takes precedence and yields null, even when a wrapper is present.
     */
    public AdModel resolveBinding(AdMaterial materialWrapper, AdModel materialSource) {
        if (materialSource == null) {
            return null;
        }
        if (materialWrapper == null) {
            return materialSource;
        }

        return findMaterialBinding(materialWrapper.getLocalConfig(), materialSource);
    }

    private static String truncate(String value) {
        // Keeps the first 120 characters and appends "...", so a 200-character value becomes 123
        // characters.
        return value != null && value.length() > 120 ? value.substring(0, 120) + "..." : value;
    }

    private static JSONObject optChild(JSONObject source, String key) {
        return source == null ? null : source.optJSONObject(key);
    }
}
