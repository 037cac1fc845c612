/*
 * Creates a UniversalRequestDataSource from the i_2 looked up under universal_request.pb, resolved
 * each time the factory is invoked.
 */
package com.unity3d.services.core.di

import Q.i_2
import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource

internal class UniversalRequestDataSourceFactory(
    private val registry: ServicesRegistry,
) : () -> UniversalRequestDataSource {
    override operator fun invoke(): UniversalRequestDataSource {
        return UniversalRequestDataSource(
            registry.resolveService(ServiceKey("universal_request.pb", i_2::class)) as i_2,
        )
    }
}
