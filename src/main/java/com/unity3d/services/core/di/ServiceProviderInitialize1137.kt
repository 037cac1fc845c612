/*
 * Assembles a GetOperativeEventRequest from four registry services: an id source, device info,
 * session state and campaign data, all resolved again on each invoke through the held registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize1137(private val registry: ServicesRegistry) : Lambda<GetOperativeEventRequest>(0), () -> GetOperativeEventRequest {
    override fun invoke() : GetOperativeEventRequest {
        // Arguments are positional, so this order must match the constructor; a service that is
        // missing or resolves to another type makes the matching cast throw.
        return GetOperativeEventRequest(
            registry.resolveService(ServiceKey("", GetByteStringId::class)) as GetByteStringId,
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", CampaignRepository::class)) as CampaignRepository,
        )
    }
}
