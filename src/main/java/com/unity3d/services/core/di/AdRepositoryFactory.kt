/*
 * Supplies a new AndroidAdRepository on each call, typed as AdRepository, with no dependencies to
 * resolve.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.AndroidAdRepository

internal object AdRepositoryFactory : () -> AdRepository {
    override operator fun invoke(): AdRepository {
        return AndroidAdRepository()
    }
}
