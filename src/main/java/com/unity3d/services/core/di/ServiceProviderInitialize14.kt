/*
 * Produces a Job by delegating to the module instance's publicApiJob, passing it the
 * DiagnosticEventRepository resolved from the registry; the module decides how the Job is built.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.Job

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize14(private val moduleInstance: UnityAdsModule, private val registry: ServicesRegistry) : Lambda<Job>(0), () -> Job {
    override fun invoke() : Job {
        return moduleInstance.publicApiJob(
            registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)) as DiagnosticEventRepository,
        )
    }
}
