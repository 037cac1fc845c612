/*
 * Supplies a new GetDiagnosticEventBatchRequest from a stateless singleton zero-argument factory
 * that resolves nothing from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest

import kotlin.jvm.internal.Lambda

internal object ServiceProviderInitialize1134: Lambda<GetDiagnosticEventBatchRequest>(0), () -> GetDiagnosticEventBatchRequest {
    override fun invoke() : GetDiagnosticEventBatchRequest {
        return GetDiagnosticEventBatchRequest()
    }
}
