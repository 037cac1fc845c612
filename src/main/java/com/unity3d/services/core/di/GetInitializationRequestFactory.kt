/*
 * Builds AndroidGetInitializationRequest from two registry services: the initialization payload
 * builder and the universal request wrapper.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class GetInitializationRequestFactory(private val registry: ServicesRegistry) : () -> GetInitializationRequest {
    override fun invoke(): GetInitializationRequest {
        // The payload builder is resolved before the universal request wrapper, because named
        // arguments evaluate in the order written. A wrong registered type fails the cast with
        // ClassCastException.
        return AndroidGetInitializationRequest(
            getInitializationRequestPayload = registry.resolveService(
                ServiceKey(
                    "",
                    GetInitializationRequestPayload::class
                )
            ) as GetInitializationRequestPayload,
            getUniversalRequestForPayLoad = registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)) as GetUniversalRequestForPayLoad,
        )
    }
}
