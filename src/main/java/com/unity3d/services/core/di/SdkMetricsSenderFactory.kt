/*
 * Forwards each invoke to module.sdkMetrics(), so the module decides whether a new or a shared
 * SDKMetricsSender comes back.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.request.metrics.SDKMetricsSender

internal class SdkMetricsSenderFactory(
    private val module: UnityAdsModule,
) : () -> SDKMetricsSender {
    override operator fun invoke(): SDKMetricsSender {
        return module.sdkMetrics()
    }
}
