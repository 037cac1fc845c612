/*
 * Builds SendDiagnosticEvent from the DiagnosticEventRepository produced by Factory71 and a
 * GetDiagnosticEventRequest, the same request type Factory71 consumes.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.AndroidSendDiagnosticEvent
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

internal class ServiceProviderInitialize1Factory82(
  private val thisRegistry: ServicesRegistry):
    () -> SendDiagnosticEvent {
  /**
   * SessionRepository, Show and SendWebViewClientErrorDiagnostics all resolve this
   * SendDiagnosticEvent, so its construction chain reaches the diagnostic repository through them.
   */
  override operator fun invoke(): SendDiagnosticEvent = AndroidSendDiagnosticEvent(thisRegistry.
      resolveService(ServiceKey("",
      DiagnosticEventRepository::class)) as DiagnosticEventRepository,
      thisRegistry.resolveService(ServiceKey("",
      GetDiagnosticEventRequest::class)) as GetDiagnosticEventRequest)
}
