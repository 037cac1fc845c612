/*
 * Produces a CoroutineScope through UnityAdsModule.loadCoroutineScope, resolving the
 * ISDKDispatchers, the A_2 under key sdk and the f0_2 under key public_job.
 */
package com.unity3d.services.core.di

import W3.A_2
import W3.f0_2
import kotlinx.coroutines.CoroutineScope

import com.unity3d.services.core.domain.ISDKDispatchers

internal class ServiceProviderInitialize1Factory8(
  private val moduleInstance: UnityAdsModule,
  private val thisRegistry: ServicesRegistry):
    () -> CoroutineScope {
  /**
   * These are the same three lookups as Factory7, so a change to those keys has to be made in both
   * factories.
   */
  override operator fun invoke(): CoroutineScope = moduleInstance.loadCoroutineScope(thisRegistry.
      resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
      thisRegistry.resolveService(ServiceKey("sdk", A_2::class)) as A_2,
      thisRegistry.resolveService(ServiceKey("public_job", f0_2::class)) as f0_2)
}
