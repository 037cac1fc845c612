/*
 * Each invoke creates an AndroidExecuteAdViewerRequest from the io_dispatcher CoroutineDispatcher
 * and the registry's HttpClient, in that constructor order.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

import com.unity3d.ads.core.domain.AndroidExecuteAdViewerRequest
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.services.core.network.core.HttpClient

internal class ServiceProviderInitialize1Factory78(
  private val thisRegistry: ServicesRegistry):
    () -> ExecuteAdViewerRequest {
  /**
   * The dispatcher lookup needs the io_dispatcher name, because other dispatchers are registered
   * under the same CoroutineDispatcher type.
   */
  override operator fun invoke(): ExecuteAdViewerRequest = AndroidExecuteAdViewerRequest(thisRegistry.
      resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
      thisRegistry.resolveService(ServiceKey("", HttpClient::class)) as HttpClient)
}
