/*
 * Delegates to the UnityAdsModule held at construction and returns whatever its sdkDispatchers
 * method yields on each call.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

internal class SdkDispatchersFactory(
    private val module: UnityAdsModule,
) : () -> ISDKDispatchers {
    override operator fun invoke(): ISDKDispatchers {
        return module.sdkDispatchers()
    }
}
