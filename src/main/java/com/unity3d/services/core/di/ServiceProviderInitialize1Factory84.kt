/*
 * Builds the Show use case from the AdRepository, a GameServerIdReader and SendDiagnosticEvent,
 * each resolved from the registry and cast before AndroidShow receives them in that order.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.AndroidShow
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show

internal class ServiceProviderInitialize1Factory84(
  private val thisRegistry: ServicesRegistry):
    () -> Show {
  /**
   * A type mismatch in any of the three registrations throws ClassCastException here, before
   * AndroidShow is constructed.
   */
  override operator fun invoke(): Show = AndroidShow(thisRegistry.resolveService(ServiceKey("",
      AdRepository::class)) as AdRepository, thisRegistry.resolveService(ServiceKey("",
      GameServerIdReader::class)) as GameServerIdReader,
      thisRegistry.resolveService(ServiceKey("",
      SendDiagnosticEvent::class)) as SendDiagnosticEvent)
}
