/*
 * Wraps the registry's SendDiagnosticEvent in a new AndroidSendWebViewClientErrorDiagnostics on
 * each invoke, so WebView client errors go through the same diagnostic path as other events.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidSendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics

internal class ServiceProviderInitialize1Factory83(
  private val thisRegistry: ServicesRegistry):
    () -> SendWebViewClientErrorDiagnostics {
  override operator fun invoke(): SendWebViewClientErrorDiagnostics =
      AndroidSendWebViewClientErrorDiagnostics(thisRegistry.resolveService(ServiceKey("",
      SendDiagnosticEvent::class)) as SendDiagnosticEvent)
}
