/*
 * Loads a rendered ad view for a network ad unit. load parses the markup into a rendering
 * configuration. If none results, it reports a missing rendering_configuration parameter as a load
 * failure. Otherwise it builds a RenderedAdView, wires its listener to the load callback and
 * starts loading. destroy releases that view, and applyConfiguration adds a watermark to it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.RendererConfiguration;

public final class RendererAdapter extends NetworkRenderer
{
	public RenderedAdView renderer;
	@Override
	public final void load(ContextProvider provider, final LoadCallback callback, LoadParams params, AdMarkup markup, NetworkAdUnit adUnit)
	{
		RendererLoadCallback loadCallback;
		Context context;
		// The callback and params arrive as base types and are cast to the renderer's own types;
		// any other type throws ClassCastException here.
		loadCallback = (RendererLoadCallback) callback;
		DisplayParams displayParams = (DisplayParams) params;
		context = provider.getApplicationContext();
		RenderingConfig renderConfig = new RenderingParser(markup, loadCallback).renderConfig;
		if (renderConfig == null) {
			AdError error = AdError.missingParameter("rendering_configuration");
			((AdProcessCallback) ((AdSession) loadCallback).callback).processLoadFail(error);
		}
		else {
			if (renderConfig != null) {
				RenderedAdView view = new RenderedAdView(context, renderConfig);
				view.setAdViewListener(new CallbackAdapter(loadCallback, 8));
				renderer = view;
				view.load();
			} else {
				Logger.error("Required value was null.");
			}
		}
	}
	@Override
	public final void destroy()
	{
		RenderedAdView view = renderer;
		if (view != null) {
			view.destroy();
		}
		// Clearing the field turns a second destroy into a no-op, and makes applyConfiguration
		// after destroy do nothing.
		renderer = null;
	}
	@Override
	public final void applyConfiguration(RendererConfiguration configuration)
	{
		RenderedAdView view = renderer;
		// Nothing happens before load has created a view, when no configuration is given, or when
		// the configuration yields no watermark.
		if (view != null && configuration != null) {
			Drawable watermark = configuration.getWatermarkDrawable(view.getContext());
			if (watermark != null) {
				view.setWatermark(watermark);
			}
		}
	}
}
