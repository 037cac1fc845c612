/*
 * Creates a BackgroundWorker around the Android Context resolved from the registry each time
 * invoke runs; the Context must already be registered.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.domain.work.BackgroundWorker

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize151(private val registry: ServicesRegistry) : Lambda<BackgroundWorker>(0), () -> BackgroundWorker {
    override fun invoke() : BackgroundWorker {
        return BackgroundWorker(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
        )
    }
}
