/*
 * Supplies the IsOMActivated check through its common implementation, passing it the open
 * measurement repository looked up in the registry on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.om.CommonIsOMActivated
import com.unity3d.ads.core.domain.om.IsOMActivated

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize147(private val registry: ServicesRegistry) : Lambda<IsOMActivated>(0), () -> IsOMActivated {
    override fun invoke() : IsOMActivated {
        return CommonIsOMActivated(
            registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository,
        )
    }
}
