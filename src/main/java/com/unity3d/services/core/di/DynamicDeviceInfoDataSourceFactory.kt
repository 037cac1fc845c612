/*
 * Builds an AndroidDynamicDeviceInfoDataSource from the Context and the LifecycleDataSource held
 * in the registry.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AndroidDynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.LifecycleDataSource

internal class DynamicDeviceInfoDataSourceFactory(
    private val registry: ServicesRegistry,
) : () -> DynamicDeviceInfoDataSource {
    override operator fun invoke(): DynamicDeviceInfoDataSource {
        // Arguments resolve left to right on every call, so both services must already be
        // registered when invoke runs, not merely when the factory is created.
        return AndroidDynamicDeviceInfoDataSource(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("", LifecycleDataSource::class)) as LifecycleDataSource,
        )
    }
}
