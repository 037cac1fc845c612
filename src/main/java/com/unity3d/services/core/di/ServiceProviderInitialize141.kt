/*
 * Provides the common UniversalRequestTtlValidator implementation from a stateless singleton
 * factory, so each call yields a new validator built with no registry dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.CommonUniversalRequestTtlValidator
import com.unity3d.ads.core.domain.events.UniversalRequestTtlValidator

import kotlin.jvm.internal.Lambda

internal object ServiceProviderInitialize141: Lambda<UniversalRequestTtlValidator>(0), () -> UniversalRequestTtlValidator {
    override fun invoke() : UniversalRequestTtlValidator {
        return CommonUniversalRequestTtlValidator()
    }
}
