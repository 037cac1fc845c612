/*
 * Holds one shared converter, fetched once from the provider factory when the class loads.
 */
package app.webview.compat;

import holders.ScreenMetricsHolder;

public abstract class WebkitCompatHolder {
    public static final ScreenMetricsHolder converterHolder = new ScreenMetricsHolder(ProviderFactoryHolder.providerFactory.getWebkitToCompatConverter(), 26);
}
