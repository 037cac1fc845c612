/*
 * Produces a CoroutineScope by delegating to UnityAdsModule.initCoroutineScope with three registry
 * values: the ISDKDispatchers, the A_2 under key sdk, and the f0_2 under key public_job.
 */
package com.unity3d.services.core.di

import W3.A_2
import W3.f0_2
import kotlinx.coroutines.CoroutineScope

import com.unity3d.services.core.domain.ISDKDispatchers

internal class ServiceProviderInitialize1Factory7(
  private val moduleInstance: UnityAdsModule,
  private val thisRegistry: ServicesRegistry):
    () -> CoroutineScope {
  /**
   * Factory8 resolves the same three keys but calls loadCoroutineScope, so the two scopes share
   * inputs and differ only in the module method.
   */
  override operator fun invoke(): CoroutineScope = moduleInstance.initCoroutineScope(thisRegistry.
      resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
      thisRegistry.resolveService(ServiceKey("sdk", A_2::class)) as A_2,
      thisRegistry.resolveService(ServiceKey("public_job", f0_2::class)) as f0_2)
}
