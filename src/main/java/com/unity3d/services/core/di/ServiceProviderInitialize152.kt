/*
 * Builds a DiagnosticEventRequestWorkModifier from the session repository and the lifecycle data
 * source, both looked up in the held registry whenever invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.LifecycleDataSource
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.work.DiagnosticEventRequestWorkModifier

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize152(private val registry: ServicesRegistry) : Lambda<DiagnosticEventRequestWorkModifier>(0), () -> DiagnosticEventRequestWorkModifier {
    override fun invoke() : DiagnosticEventRequestWorkModifier {
        // Order is positional: session repository first, lifecycle source second, matching the
        // constructor.
        return DiagnosticEventRequestWorkModifier(
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", LifecycleDataSource::class)) as LifecycleDataSource,
        )
    }
}
