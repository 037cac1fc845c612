/*
 * Provides the legacy user consent variant of FlattenerRulesUseCase from a stateless singleton
 * factory needing no registry services.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.ads.core.domain.privacy.LegacyUserConsentFlattenerRulesUseCase

import kotlin.jvm.internal.Lambda

internal object ServiceProviderInitialize150: Lambda<FlattenerRulesUseCase>(0), () -> FlattenerRulesUseCase {
    override fun invoke() : FlattenerRulesUseCase {
        return LegacyUserConsentFlattenerRulesUseCase()
    }
}
