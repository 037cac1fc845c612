/*
 * Creates a GetCachedAsset use case from the registry's CacheRepository and Context, resolving
 * both and casting each to its expected type on every invoke.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.GetCachedAsset

internal class GetCachedAssetFactory(private val registry: ServicesRegistry) : () -> GetCachedAsset {
    override fun invoke(): GetCachedAsset {
        return GetCachedAsset(
            cacheRepository = registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository,
            context = registry.resolveService(ServiceKey("", Context::class)) as Context,
        )
    }
}
