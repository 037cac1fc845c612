/*
 * Builds an AndroidStoreDataSource from the registry's Context. StaticDeviceInfoDataSourceFactory
 * in turn resolves a StoreDataSource when it builds its own source.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AndroidStoreDataSource
import com.unity3d.ads.core.data.datasource.StoreDataSource

internal class StoreDataSourceFactory(
    private val registry: ServicesRegistry,
) : () -> StoreDataSource {
    override operator fun invoke(): StoreDataSource {
        return AndroidStoreDataSource(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
        )
    }
}
