/*
 * Builds a GetDiagnosticEventRequest on each invoke, resolving its only dependency,
 * GetSharedDataTimestamps, from the held ServicesRegistry at that moment, so that service must be
 * resolvable whenever this factory runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize1135(private val registry: ServicesRegistry) : Lambda<GetDiagnosticEventRequest>(0), () -> GetDiagnosticEventRequest {
    override fun invoke() : GetDiagnosticEventRequest {
        return GetDiagnosticEventRequest(
            registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)) as GetSharedDataTimestamps,
        )
    }
}
