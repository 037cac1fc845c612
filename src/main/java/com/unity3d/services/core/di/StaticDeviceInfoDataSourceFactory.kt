/*
 * Builds an AndroidStaticDeviceInfoDataSource from four registry services: the Context, the
 * ByteStringDataSource looked up as glinfo.pb, the AnalyticsDataSource and the StoreDataSource.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidStaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StoreDataSource

internal class StaticDeviceInfoDataSourceFactory(
    private val registry: ServicesRegistry,
) : () -> StaticDeviceInfoDataSource {
    override operator fun invoke(): StaticDeviceInfoDataSource {
        // ByteStringDataSource is looked up under more than one qualifier in these factories
        // (glinfo.pb here, iap_transaction.pb for transactions), so the name decides which
        // instance is passed. Each cast throws if the resolved object has another type.
        return AndroidStaticDeviceInfoDataSource(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("glinfo.pb", ByteStringDataSource::class)) as ByteStringDataSource,
            registry.resolveService(ServiceKey("", AnalyticsDataSource::class)) as AnalyticsDataSource,
            registry.resolveService(ServiceKey("", StoreDataSource::class)) as StoreDataSource,
        )
    }
}
