/*
 * Builds HandleAndroidGetTokenRequest from four registry services: the universal request wrapper,
 * the HB token event request builder, a request policy and the gateway client.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.scar.GetHbTokenEventRequest
import com.unity3d.ads.core.domain.scar.HandleAndroidGetTokenRequest
import com.unity3d.ads.core.domain.scar.HandleGetTokenRequest
import com.unity3d.ads.gatewayclient.GatewayClient

internal class HandleGetTokenRequestFactory(private val registry: ServicesRegistry) : () -> HandleGetTokenRequest {
    override fun invoke(): HandleGetTokenRequest {
        // Only the request policy is looked up with a name, "other_req", alongside its class. The
        // other three use the key form shared by most factories in this package.
        return HandleAndroidGetTokenRequest(
            getUniversalRequestForPayLoad = registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)) as GetUniversalRequestForPayLoad,
            getHbTokenEventRequest = registry.resolveService(ServiceKey("", GetHbTokenEventRequest::class)) as GetHbTokenEventRequest,
            getRequestPolicy = registry.resolveService(ServiceKey("other_req", GetRequestPolicy::class)) as GetRequestPolicy,
            gatewayClient = registry.resolveService(ServiceKey("", GatewayClient::class)) as GatewayClient,
        )
    }
}
