/*
 * Builds the DiagnosticEventRepository from a CoroutineTimer, a GetDiagnosticEventRequest and a
 * coroutine dispatcher, all resolved from the registry each time invoke runs.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.utils.CoroutineTimer

internal class ServiceProviderInitialize1Factory71(
  private val thisRegistry: ServicesRegistry):
    () -> DiagnosticEventRepository {
  /**
   * Unlike the cache and session factories, which take io_dispatcher, this one resolves the
   * CoroutineDispatcher registered under default_dispatcher; Factory82 feeds the resulting
   * repository into SendDiagnosticEvent.
   */
  override operator fun invoke(): DiagnosticEventRepository =
      AndroidDiagnosticEventRepository(thisRegistry.resolveService(ServiceKey("",
      CoroutineTimer::class)) as CoroutineTimer,
      thisRegistry.resolveService(ServiceKey("",
      GetDiagnosticEventRequest::class)) as GetDiagnosticEventRequest,
      thisRegistry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class))
      as CoroutineDispatcher)
}
