/*
 * Supplies GetOmData through its common implementation, which receives the open measurement
 * repository resolved from the registry each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.om.CommonGetOmData
import com.unity3d.ads.core.domain.om.GetOmData

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize146(private val registry: ServicesRegistry) : Lambda<GetOmData>(0), () -> GetOmData {
    override fun invoke() : GetOmData {
        return CommonGetOmData(
            registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository,
        )
    }
}
