/*
 * Hands out the Android implementation of HandleGatewayEventResponse from a stateless singleton;
 * callers see only the interface, so the implementation choice is made here.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.AndroidHandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse

import kotlin.jvm.internal.Lambda

internal object ServiceProviderInitialize1138: Lambda<HandleGatewayEventResponse>(0), () -> HandleGatewayEventResponse {
    override fun invoke() : HandleGatewayEventResponse {
        return AndroidHandleGatewayEventResponse()
    }
}
