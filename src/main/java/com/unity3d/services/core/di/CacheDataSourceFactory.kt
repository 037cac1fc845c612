/*
 * Creates an AndroidLocalCacheDataSource by taking its two collaborators, CreateFile and
 * GetFileExtensionFromUrl, from the shared ServicesRegistry when invoke runs rather than when the
 * factory is built.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLocalCacheDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.domain.CreateFile
import com.unity3d.ads.core.domain.GetFileExtensionFromUrl

internal class CacheDataSourceFactory(
    private val registry: ServicesRegistry,
) : () -> CacheDataSource {
    override operator fun invoke(): CacheDataSource {
        // Each cast throws if the registry returns an object of another type.
        return AndroidLocalCacheDataSource(
            registry.resolveService(ServiceKey("", CreateFile::class)) as CreateFile,
            registry.resolveService(ServiceKey("", GetFileExtensionFromUrl::class)) as GetFileExtensionFromUrl,
        )
    }
}
