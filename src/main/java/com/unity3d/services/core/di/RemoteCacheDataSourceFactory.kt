/*
 * Assembles an AndroidRemoteCacheDataSource, returned as CacheDataSource, from four registry
 * services: the y_2 under io_dispatcher, CreateFile, GetFileExtensionFromUrl and HttpClient.
 */
package com.unity3d.services.core.di

import W3.y_2
import com.unity3d.ads.core.data.datasource.AndroidRemoteCacheDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.domain.CreateFile
import com.unity3d.ads.core.domain.GetFileExtensionFromUrl
import com.unity3d.services.core.network.core.HttpClient

internal class RemoteCacheDataSourceFactory(
    private val registry: ServicesRegistry,
) : () -> CacheDataSource {
    override operator fun invoke(): CacheDataSource {
        // The argument order must match the AndroidRemoteCacheDataSource constructor, and all four
        // values are resolved left to right on every call.
        return AndroidRemoteCacheDataSource(
            registry.resolveService(ServiceKey("io_dispatcher", y_2::class)) as y_2,
            registry.resolveService(ServiceKey("", CreateFile::class)) as CreateFile,
            registry.resolveService(ServiceKey("", GetFileExtensionFromUrl::class)) as GetFileExtensionFromUrl,
            registry.resolveService(ServiceKey("", HttpClient::class)) as HttpClient,
        )
    }
}
