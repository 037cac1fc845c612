/*
 * Builds the Refresh use case from a dispatcher, a refresh-request builder, a request policy and
 * the GatewayClient, all resolved from the registry on each invoke.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

import com.unity3d.ads.core.domain.AndroidRefresh
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.gatewayclient.GatewayClient

internal class ServiceProviderInitialize1Factory81(
  private val thisRegistry: ServicesRegistry):
    () -> Refresh {
  /**
   * The dispatcher comes from default_dispatcher and the GetRequestPolicy from the key ad_req, so
   * a policy registered under another name would not be picked up here.
   */
  override operator fun invoke(): Refresh = AndroidRefresh(thisRegistry.resolveService(ServiceKey("default_dispatcher",
      CoroutineDispatcher::class)) as CoroutineDispatcher, thisRegistry.resolveService(ServiceKey("",
      GetAdDataRefreshRequest::class)) as GetAdDataRefreshRequest, thisRegistry.resolveService(ServiceKey("ad_req",
      GetRequestPolicy::class)) as GetRequestPolicy,
      thisRegistry.resolveService(ServiceKey("", GatewayClient::class)) as GatewayClient)
}
