/*
 * Builds an AndroidPrivacyDeviceInfoDataSource from the Context held in the registry. The lookup
 * happens inside invoke, so the Context must be registered before the first call.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AndroidPrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource

internal class PrivacyDeviceInfoDataSourceFactory(
    private val registry: ServicesRegistry,
) : () -> PrivacyDeviceInfoDataSource {
    override operator fun invoke(): PrivacyDeviceInfoDataSource {
        return AndroidPrivacyDeviceInfoDataSource(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
        )
    }
}
