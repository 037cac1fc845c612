/*
 * Supplies a new AndroidRemoveUrlQuery, the dependency that GetFileExtensionFromUrlFactory looks
 * up from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidRemoveUrlQuery
import com.unity3d.ads.core.domain.RemoveUrlQuery

internal object RemoveUrlQueryFactory : () -> RemoveUrlQuery {
    override operator fun invoke(): RemoveUrlQuery {
        return AndroidRemoveUrlQuery()
    }
}
