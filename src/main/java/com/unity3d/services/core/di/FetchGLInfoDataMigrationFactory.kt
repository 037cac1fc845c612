/*
 * Produces a FetchGLInfoDataMigration, wired with the GetOpenGLRendererInfo service resolved from
 * the registry.
 */
package com.unity3d.services.core.di

import Q.d_2
import com.unity3d.ads.core.data.datasource.FetchGLInfoDataMigration
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo

internal class FetchGLInfoDataMigrationFactory(
    private val registry: ServicesRegistry,
) : () -> d_2 {
    /**
     * The declared result is d_2, so FetchGLInfoDataMigration must be a d_2 for this to compile.
     */
    override operator fun invoke(): d_2 {
        return FetchGLInfoDataMigration(
            registry.resolveService(ServiceKey("", GetOpenGLRendererInfo::class)) as GetOpenGLRendererInfo,
        )
    }
}
