/*
 * Builds the GatewayClient that the event sender and transaction observer factories here resolve
 * by type, choosing the common implementation and wiring it with the HTTP client, universal
 * response handler, diagnostic sender and session repository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.gatewayclient.CommonGatewayClient
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.network.core.HttpClient

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize153(private val registry: ServicesRegistry) : Lambda<GatewayClient>(0), () -> GatewayClient {
    override fun invoke() : GatewayClient {
        // Lookups run left to right, so the HTTP client is resolved first; a missing or
        // wrong-typed service makes its cast throw.
        return CommonGatewayClient(
            registry.resolveService(ServiceKey("", HttpClient::class)) as HttpClient,
            registry.resolveService(ServiceKey("", HandleGatewayUniversalResponse::class)) as HandleGatewayUniversalResponse,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        )
    }
}
