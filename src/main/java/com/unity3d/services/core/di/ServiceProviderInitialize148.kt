/*
 * Builds the Android InitializeOMSDK implementation from four registry services: the Android
 * Context, the diagnostic event sender, the session repository and the open measurement
 * repository, resolved in that order each time invoke runs.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidInitializeOMSDK
import com.unity3d.ads.core.domain.om.InitializeOMSDK

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize148(private val registry: ServicesRegistry) : Lambda<InitializeOMSDK>(0), () -> InitializeOMSDK {
    override fun invoke() : InitializeOMSDK {
        // The Context is resolved by its class like any other service, so it must be registered
        // before this factory first runs.
        return AndroidInitializeOMSDK(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository,
        )
    }
}
