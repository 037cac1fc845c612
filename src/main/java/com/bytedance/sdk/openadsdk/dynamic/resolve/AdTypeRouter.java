/*
 * Routes a material to an ad handle by exact, case-sensitive match on its type string. For "ad",
 * the two playable types and "landingpage", an injected resolver wins when present, and otherwise
 * a preset fallback handler is returned. The "endcard" and "agg_endcard" types go straight to the
 * endcard fallback and never reach a resolver. Setters configure resolvers and fallbacks before
 * resolve is called. The config provider, data holder and view loader are only stored and handed
 * back to other code.
 */
package com.bytedance.sdk.openadsdk.dynamic.resolve;

import com.bytedance.sdk.openadsdk.dynamic.host.EndcardHandler;
import com.bytedance.sdk.openadsdk.dynamic.model.AdMaterial;

/**
 * 广告类型路由分发器
 *
 * 按物料类型（ad / playable / endcard / landingpage）分发到对应的 handler。
 * 已注入解析器时由解析器创建 handler，否则返回对应的兜底 handler。
 * AdTypeRouter 本身只做分发，不做加载。
 */
public final class AdTypeRouter {

  private AdResolver adResolver;         // 普通广告
  private AdResolver playableResolver; // Playable（含纯 Playable）
  private AdResolver landingPageResolver;// 落地页

  private ConfigProvider configProvider;

  private DataHolder dataHolder;

  // endcard / agg_endcard 类型使用的 handler
  private EndcardFallbackHandler endcardFallback;

  // Playable 兜底（未注入 playableResolver 时使用）
  private VideoController playableFallback;

  // 普通广告的第二级兜底（adFallback 为空时使用）
  private LandingPageHandler adSecondaryFallback;
  /**
   * Primary fallback for the "ad" type; it is checked before adSecondaryFallback.
   */
  private AdPageHandle adFallback;
  // 落地页兜底（未注入 landingPageResolver 时使用）
  private FallbackHandler landingFallback;
  private ViewLoader viewLoader;

  public ViewLoader getViewLoader() {
    return viewLoader;
  }

  /**
   * 解析物料，返回对应的广告 handler
   */
  public AdHandle resolve(AdMaterial material) {
    return resolve(null, material);
  }

  /**
   * The endcard handler is passed unchanged to whichever resolver is chosen. Fallbacks are
   * returned as the same stored instance for every material of that type. A null or unrecognised
   * type yields null.
   */
  public AdHandle resolve(EndcardHandler endcardHandler, AdMaterial material) {
    if (material == null) {
      // 无物料时不返回任何 handler
      return null;
    }
    String type = material.getType();
    if ("ad".equals(type)) {
      if (adResolver != null) {
        return adResolver.resolve(endcardHandler, material);
      }
      // Example: with no ad resolver, adFallback null and adSecondaryFallback set, the secondary
      // handler is returned; if both are null the result is null.
      return adFallback != null ? adFallback : adSecondaryFallback;
    }
    if ("playable".equals(type)
        || "pure_playable".equals(type)) {
      if (playableResolver != null) {
        return playableResolver.resolve(endcardHandler, material);
      }
      return playableFallback;
    }
    if ("endcard".equals(type) || "agg_endcard".equals(type)) {
      return endcardFallback;
    }
    if ("landingpage".equals(type)) {
      if (landingPageResolver != null) {
        return landingPageResolver.resolve(endcardHandler, material);
      }
      return landingFallback;
    }
    return null;
  }

  /**
   * 设置 endcard 类型使用的 handler
   */
  public void setEndcardFallback(EndcardFallbackHandler handler) {
    this.endcardFallback = handler;
  }

  /**
   * 设置普通广告解析器
   */
  public void setAdResolver(AdResolver loader) {
    this.adResolver = loader;
  }

  public void setViewLoader(ViewLoader viewLoader) {
    this.viewLoader = viewLoader;
  }

  /**
   * 设置普通广告的第二级兜底
   */
  public void setAdSecondaryFallback(LandingPageHandler handler) {
    this.adSecondaryFallback = handler;
  }

  public void setConfigProvider(ConfigProvider provider) {
    this.configProvider = provider;
  }

  public void setDataHolder(DataHolder holder) {
    this.dataHolder = holder;
  }

  public DataHolder getDataHolder() {
    return dataHolder;
  }

  public void setLandingPageResolver(AdResolver resolver) {
    this.landingPageResolver = resolver;
  }

  public ConfigProvider getConfigProvider() {
    return configProvider;
  }

  public void setPlayableResolver(AdResolver resolver) {
    this.playableResolver = resolver;
  }

  /** 是否可以解析（至少有一个 handler 或兜底） */
  public boolean canResolve(AdMaterial material) {
    if (material == null) return false;
    String type = material.getType();
    if ("ad".equals(type)) {
      return adResolver != null || adFallback != null
          || adSecondaryFallback != null;
    }
    if ("playable".equals(type)
        || "pure_playable".equals(type)) {
      return playableResolver != null || playableFallback != null;
    }
    // For endcard, landing-page and unknown types, this runs resolve with a null endcard handler.
    // With an injected landing-page resolver, that builds a real handle only to test it for
    // non-null.
    return resolve(material) != null;
  }
}
