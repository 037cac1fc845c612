/*
 * Builds the OperativeEventObserver from five registry services: a payload-to-universal-request
 * converter, a coroutine dispatcher, the operative event repository, a universal request data
 * source and a background worker, resolved in that order on each invoke.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.work.BackgroundWorker

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize1139(private val registry: ServicesRegistry) : Lambda<OperativeEventObserver>(0), () -> OperativeEventObserver {
    override fun invoke() : OperativeEventObserver {
        // Only the dispatcher is looked up under a distinct name, "default_dispatcher", so that
        // exact name must match the key the dispatcher is registered under, or the lookup and cast
        // fail.
        return OperativeEventObserver(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)) as GetUniversalRequestForPayLoad,
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("", OperativeEventRepository::class)) as OperativeEventRepository,
            registry.resolveService(ServiceKey("", UniversalRequestDataSource::class)) as UniversalRequestDataSource,
            registry.resolveService(ServiceKey("", BackgroundWorker::class)) as BackgroundWorker,
        )
    }
}
