/*
 * Builds a UniversalRequestEventSender from the gateway client, the gateway event response handler
 * and the TTL validator, each resolved from the registry when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.core.domain.events.UniversalRequestTtlValidator
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize142(private val registry: ServicesRegistry) : Lambda<UniversalRequestEventSender>(0), () -> UniversalRequestEventSender {
    override fun invoke() : UniversalRequestEventSender {
        // The handler and validator are looked up by their interface types, so whichever
        // implementations are registered for those types are the ones injected.
        return UniversalRequestEventSender(
            registry.resolveService(ServiceKey("", GatewayClient::class)) as GatewayClient,
            registry.resolveService(ServiceKey("", HandleGatewayEventResponse::class)) as HandleGatewayEventResponse,
            registry.resolveService(ServiceKey("", UniversalRequestTtlValidator::class)) as UniversalRequestTtlValidator,
        )
    }
}
