/*
 * Provides the developer consent variant of FlattenerRulesUseCase from a stateless singleton
 * factory needing no registry services.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.privacy.DeveloperConsentFlattenerRulesUseCase
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase

import kotlin.jvm.internal.Lambda

internal object ServiceProviderInitialize149: Lambda<FlattenerRulesUseCase>(0), () -> FlattenerRulesUseCase {
    override fun invoke() : FlattenerRulesUseCase {
        return DeveloperConsentFlattenerRulesUseCase()
    }
}
