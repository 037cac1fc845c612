/*
 * Resolves a page material into a RenderPageHandle that carries a PageRenderer obtained from a
 * pluggable RendererProvider. The material itself is never read; only the endcard handler reaches
 * the provider. The no-argument constructor installs a provider that builds a DefaultPageRenderer
 * from the endcard handler's host context, and the second constructor lets callers supply a
 * different provider.
 */
package com.bytedance.sdk.openadsdk.dynamic.resolve;

import android.content.Context;

import com.bytedance.sdk.openadsdk.dynamic.host.EndcardHandler;
import com.bytedance.sdk.openadsdk.dynamic.model.AdMaterial;
import com.bytedance.sdk.openadsdk.dynamic.render.DefaultPageRenderer;
import com.bytedance.sdk.openadsdk.dynamic.render.PageRenderer;

/**
 * 为页面创建渲染句柄的解析器。
 */
public final class AdSourceResolver implements AdResolver {

  private final RendererProvider rendererProvider;

  public interface RendererProvider {

    PageRenderer provide(EndcardHandler endcardHandler);
  }

  public AdSourceResolver() {
    this(new RendererProvider() {
      @Override
      public PageRenderer provide(
          EndcardHandler endcardHandler) {
        return AdSourceResolver.createRenderer(endcardHandler);
      }
    });
  }

  public AdSourceResolver(
      RendererProvider provider) {
    this.rendererProvider = provider;
  }

  public static PageRenderer createRenderer(
      EndcardHandler endcardHandler) {
    return buildRenderer(endcardHandler);
  }

  private static PageRenderer buildRenderer(
      EndcardHandler endcardHandler) {
    // The context is null when either the handler or its host is missing, so a DefaultPageRenderer
    // is still built, only with a null context.
    Context context = endcardHandler == null || endcardHandler.getHost() == null
        ? null : endcardHandler.getHost().getContext();
    return new DefaultPageRenderer(context);
  }

  @Override
  public AdHandle resolve(EndcardHandler endcardHandler,
      AdMaterial material) {
    RenderPageHandle controller = new RenderPageHandle();
    RendererProvider provider = rendererProvider;
    // A null provider leaves the handle with a null renderer instead of throwing, so callers still
    // receive a non-null handle.
    controller.setRenderer(provider == null ? null : provider.provide(endcardHandler));
    return controller;
  }
}
