/*
 * Assembles the Android use case that fetches SCAR signals and sends them. It pulls five
 * collaborators from the registry: the "scar_scope" coroutine scope, plus the session repository,
 * the SCAR manager, the token-request handler and the diagnostic event sender. Each lookup is cast
 * to its expected type, so a registration of the wrong type fails with ClassCastException when
 * invoke runs.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineScope

import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.scar.AndroidFetchSignalsAndSendUseCase
import com.unity3d.ads.core.domain.scar.FetchSignalsAndSendUseCase
import com.unity3d.ads.core.domain.scar.HandleGetTokenRequest

internal class FetchSignalsAndSendUseCaseFactory(private val registry: ServicesRegistry) : () -> FetchSignalsAndSendUseCase {
    override fun invoke(): FetchSignalsAndSendUseCase {
        // Named arguments are evaluated in the order written, so the scope is resolved before the
        // repository and the handlers.
        return AndroidFetchSignalsAndSendUseCase(
            scarScope = registry.resolveService(ServiceKey("scar_scope", CoroutineScope::class)) as CoroutineScope,
            sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            scarManager = registry.resolveService(ServiceKey("", ScarManager::class)) as ScarManager,
            handleGetTokenRequest = registry.resolveService(ServiceKey("", HandleGetTokenRequest::class)) as HandleGetTokenRequest,
            sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        )
    }
}
