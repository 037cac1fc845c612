/*
 * Wires a GetOperativeEventApi from the operative event repository and the operative request
 * builder, both looked up in the registry on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize1136(private val registry: ServicesRegistry) : Lambda<GetOperativeEventApi>(0), () -> GetOperativeEventApi {
    override fun invoke() : GetOperativeEventApi {
        // Arguments are evaluated left to right, so the repository is resolved before the request
        // builder.
        return GetOperativeEventApi(
            registry.resolveService(ServiceKey("", OperativeEventRepository::class)) as OperativeEventRepository,
            registry.resolveService(ServiceKey("", GetOperativeEventRequest::class)) as GetOperativeEventRequest,
        )
    }
}
