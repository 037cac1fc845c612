/*
 * Turns an AdMaterial into the page object that renders it. createRender first prepares the
 * material: an aggregate end card gets a template model chosen by its materialBinding index or
 * else the first template, and another material without a model gets one resolved by the config
 * parser. It then creates an EndcardConfig from the prepared material and the handler's ad target,
 * copies auto-start and session id from PageBinder, sets closeability from the template position
 * and gives landing-page targets a shared LoadState. Finally it chooses the page class by material
 * type and throws UnknownRenderException for any other type.
 */
package com.bytedance.sdk.openadsdk.endcard;

import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.topbar.prerender.PageBinder;
import com.bytedance.sdk.openadsdk.topbar.prerender.RenderViews;
import com.bytedance.sdk.openadsdk.landingpage.DisplayTypeResolver;
import com.bytedance.sdk.openadsdk.endcard.material.AdMaterial;
import com.bytedance.sdk.openadsdk.endcard.material.MaterialList;
import com.bytedance.sdk.openadsdk.popup.config.ExtensionConfigParser;

import java.util.List;

import org.json.JSONObject;

public final class RenderFactory {
    /**
     * May be null when built with the no-argument constructor; prepareEndcard then does nothing
     * and the template list is asked for with a null model.
     */
    private final MaterialList renderContext;
    private final PageBinder pageCache;
    private final ExtensionConfigParser endcardCache;

    public RenderFactory() {
        this(null);
    }

    public RenderFactory(MaterialList renderContext) {
        this.pageCache = new PageBinder();
        this.endcardCache = new ExtensionConfigParser();
        this.renderContext = renderContext;
    }

    // False only for a non-aggregate material that sits before the last entry of the template list.
    private boolean shouldSkipEndcard(AdMaterial material) {
        // With three templates, a non-aggregate material at index 1 gives false because 1 < 2,
        // while index 2, an unmatched material, an aggregate material or null all give true.
        if (material != null && !"agg_endcard".equals(material.getType())) {
            List<AdModel> templateList = getTemplateList();
            int index = resolveIndex(material, templateList);
            int size = templateList == null ? 0 : templateList.size();
            if (index >= 0 && size > 0 && index < size - 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the stored index when the key exists, falling back to -1 when it cannot be read as
     * an int.
     */
    private int getMaterialBindingIndex(AdMaterial material) {
        JSONObject extra = material == null ? null : material.getExtra();
        JSONObject materialBinding = extra == null ? null : extra.optJSONObject("materialBinding");
        if (materialBinding != null && materialBinding.has("index")) {
            return materialBinding.optInt("index", -1);
        }
        return -1;
    }

    private int resolveIndex(AdMaterial material, List<AdModel> templateList) {
        int bindingIndex = getMaterialBindingIndex(material);
        // An explicit binding index wins; only without one is the material's model looked up in
        // the template list.
        if (bindingIndex >= 0) {
            return bindingIndex;
        }
        AdModel model = material == null ? null : material.getModel();
        return indexOfTemplate(model, templateList);
    }

    private int indexOfTemplate(AdModel model, List<AdModel> templateList) {
        if (model == null || templateList == null) {
            return -1;
        }
        for (int i = 0; i < templateList.size(); i++) {
            // Compared by reference, so a model that is equal but a different object is not found.
            if (templateList.get(i) == model) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hex identity hash of the object, or null for null.
     */
    private static String identityHex(Object object) {
        return object == null ? null : Integer.toHexString(System.identityHashCode(object));
    }

    private List<AdModel> getTemplateList() {
        AdModel model = renderContext == null ? null : renderContext.getModel();
        return endcardCache.getMaterialList(model);
    }

    private void prepareEndcard(AdMaterial material) {
        if (material != null && renderContext != null) {
            // An aggregate end card always gets its model replaced, even one already set, and the
            // material is reset after the new model is set.
            if ("agg_endcard".equals(material.getType())) {
                AdModel matchedModel = findEndcardTemplate(material);
                material.setModel(matchedModel);
                material.reset();
                hasMaterialBindingIndex(material);
                identityHex(matchedModel);
                if (matchedModel != null) {
                    matchedModel.prepare();
                }
            } else if (material.getModel() == null) {
                // Other types keep an existing model and only get one resolved when it is missing.
                material.setModel(endcardCache.resolveBinding(material, renderContext.getModel()));
            }
        }
    }

    private void bindRenderInfo(AdMaterial material, EndcardConfig renderInfo) {
        if (renderInfo == null) {
            return;
        }
        RenderViews renderViews = pageCache.bind(renderContext, material);
        renderInfo.setAutoStart(renderViews.isAutoStart());
        renderInfo.setSessionId(renderViews.getSessionId());
    }

    private void bindLandingPage(AdMaterial material, EndcardConfig renderInfo) {
        if (material == null || renderInfo == null) {
            return;
        }
        // Landing-page targets get one LoadState, with the countdown taken from the model, set on
        // both the material and the config.
        if (DisplayTypeResolver.isLandingPageTarget(material.getType())) {
            LoadState loadState = LoadState.create(material, renderInfo, "landingpage", DisplayTypeResolver.getCountdown(material.getModel()));
            material.setLoadState(loadState);
            renderInfo.setLoadState(loadState);
        }
    }

    private boolean hasMaterialBindingIndex(AdMaterial material) {
        JSONObject extra = material == null ? null : material.getExtra();
        JSONObject materialBinding = extra == null ? null : extra.optJSONObject("materialBinding");
        return materialBinding != null && materialBinding.has("index");
    }

    private AdModel findEndcardTemplate(AdMaterial material) {
        // Relies on renderContext being non-null, which prepareEndcard checks before calling this;
        // with no binding index and no templates the result is null.
        AdModel renderModel = renderContext.getModel();
        if (hasMaterialBindingIndex(material)) {
            return endcardCache.resolveBinding(material, renderModel);
        }
        List<AdModel> materialList = endcardCache.getMaterialList(renderModel);
        if (materialList != null && !materialList.isEmpty()) {
            return materialList.get(0);
        }
        return null;
    }

    private void bindShowNext(AdMaterial material, EndcardConfig renderInfo) {
        if (renderInfo == null) {
            return;
        }
        // The result becomes the closeable flag on both config and material; EndcardPageBase later
        // copies the config's value onto the material it builds.
        boolean skipEndcard = shouldSkipEndcard(material);
        renderInfo.setCloseable(skipEndcard);
        if (material != null) {
            material.setCloseable(Boolean.valueOf(skipEndcard));
        }
    }

    public CachedItem createRender(AdMaterial material, EndcardHandler handler) {
        prepareEndcard(material);
        EndcardConfig config = EndcardConfig.create(material, handler == null ? null : handler.getAdTarget());
        bindRenderInfo(material, config);
        bindShowNext(material, config);
        bindLandingPage(material, config);
        String type = material == null ? null : material.getType();
        // endcard and agg_endcard both build EndcardPage and playable and pure_playable both build
        // ViewGroupRender; a null type reaches the throw.
        if ("ad".equals(type)) {
            return new AdRender(handler, config);
        }
        if ("endcard".equals(type)) {
            return new EndcardPage(handler, config);
        }
        if ("playable".equals(type) || "pure_playable".equals(type)) {
            return new ViewGroupRender(handler, config);
        }
        if ("landingpage".equals(type)) {
            return new LandingPageRender(handler, config);
        }
        if ("agg_endcard".equals(type)) {
            return new EndcardPage(handler, config);
        }
        throw new UnknownRenderException(type);
    }
}
