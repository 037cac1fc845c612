/*
 * Builds a CommonGetFileExtensionFromUrl around the RemoveUrlQuery taken from the registry, so
 * RemoveUrlQuery must be registered before this factory is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonGetFileExtensionFromUrl
import com.unity3d.ads.core.domain.GetFileExtensionFromUrl
import com.unity3d.ads.core.domain.RemoveUrlQuery

internal class GetFileExtensionFromUrlFactory(
    private val registry: ServicesRegistry,
) : () -> GetFileExtensionFromUrl {
    override operator fun invoke(): GetFileExtensionFromUrl {
        return CommonGetFileExtensionFromUrl(
            registry.resolveService(ServiceKey("", RemoveUrlQuery::class)) as RemoveUrlQuery,
        )
    }
}
