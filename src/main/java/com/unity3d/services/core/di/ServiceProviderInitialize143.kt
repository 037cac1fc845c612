/*
 * Provides the OmFinishSession interface, backed by the Android implementation, wired with the
 * open measurement repository and the diagnostic event sender resolved from the registry on each
 * invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmFinishSession
import com.unity3d.ads.core.domain.om.OmFinishSession

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize143(private val registry: ServicesRegistry) : Lambda<OmFinishSession>(0), () -> OmFinishSession {
    override fun invoke() : OmFinishSession {
        // Arguments resolve in order: repository first, then the diagnostic sender.
        return AndroidOmFinishSession(
            registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        )
    }
}
