/*
 * Builds AndroidGetOpenGLRendererInfo around the registry's SessionRepository, its only
 * dependency, which is resolved and cast on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo

internal class GetOpenGLRendererInfoFactory(private val registry: ServicesRegistry) : () -> GetOpenGLRendererInfo {
    override fun invoke(): GetOpenGLRendererInfo {
        return AndroidGetOpenGLRendererInfo(
            sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        )
    }
}
