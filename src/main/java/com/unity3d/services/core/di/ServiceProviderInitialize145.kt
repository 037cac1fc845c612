/*
 * Builds AndroidOmInteraction from the open measurement repository and the diagnostic event sender
 * resolved from the registry; unlike the neighbouring open measurement factories, it exposes the
 * concrete class as its result type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmInteraction
import com.unity3d.ads.core.domain.om.AndroidOmStartSession

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize145(private val registry: ServicesRegistry) : Lambda<AndroidOmInteraction>(0), () -> AndroidOmInteraction {
    override fun invoke() : AndroidOmInteraction {
        // A failed lookup or a wrong-typed result makes the cast throw before construction.
        return AndroidOmInteraction(
            registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        )
    }
}
