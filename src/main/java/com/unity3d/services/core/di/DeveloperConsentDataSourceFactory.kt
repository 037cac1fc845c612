/*
 * Assembles an AndroidDeveloperConsentDataSource from a FlattenerRulesUseCase and a JsonStorage,
 * both looked up in the registry under named keys when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidDeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

internal class DeveloperConsentDataSourceFactory(
    private val registry: ServicesRegistry,
) : () -> DeveloperConsentDataSource {
    override operator fun invoke(): DeveloperConsentDataSource {
        // The qualifiers pick the instances: rules under dev_consent_privacy_rules and the PUBLIC
        // storage, not the PRIVATE one the legacy consent source takes.
        return AndroidDeveloperConsentDataSource(
            registry.resolveService(ServiceKey("dev_consent_privacy_rules", FlattenerRulesUseCase::class)) as FlattenerRulesUseCase,
            registry.resolveService(ServiceKey("PUBLIC", JsonStorage::class)) as JsonStorage,
        )
    }
}
