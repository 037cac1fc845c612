/*
 * Provides the OmImpressionOccurred interface through its Android implementation, injecting the
 * open measurement repository and the diagnostic event sender, both looked up in the registry
 * whenever invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmImpressionOccurred
import com.unity3d.ads.core.domain.om.OmImpressionOccurred

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize144(private val registry: ServicesRegistry) : Lambda<OmImpressionOccurred>(0), () -> OmImpressionOccurred {
    override fun invoke() : OmImpressionOccurred {
        // Argument order matches the constructor: repository first, diagnostic sender second.
        return AndroidOmImpressionOccurred(
            registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        )
    }
}
