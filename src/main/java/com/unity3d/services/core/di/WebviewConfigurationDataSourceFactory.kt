/*
 * Creates a WebviewConfigurationDataSource from the i_2 looked up as webview_config.pb. It shares
 * the i_2 type with the universal request source but uses a different qualifier.
 */
package com.unity3d.services.core.di

import Q.i_2
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource

internal class WebviewConfigurationDataSourceFactory(
    private val registry: ServicesRegistry,
) : () -> WebviewConfigurationDataSource {
    override operator fun invoke(): WebviewConfigurationDataSource {
        return WebviewConfigurationDataSource(
            registry.resolveService(ServiceKey("webview_config.pb", i_2::class)) as i_2,
        )
    }
}
