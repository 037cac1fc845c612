/*
 * Assembles an AndroidLegacyUserConsentDataSource from the FlattenerRulesUseCase looked up as
 * legacy_privacy_rules and a JsonStorage.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

internal class LegacyUserConsentDataSourceFactory(
    private val registry: ServicesRegistry,
) : () -> LegacyUserConsentDataSource {
    override operator fun invoke(): LegacyUserConsentDataSource {
        // Unlike the developer consent source, this one takes the PRIVATE JsonStorage, so changing
        // the qualifier would hand it a different storage instance.
        return AndroidLegacyUserConsentDataSource(
            registry.resolveService(ServiceKey("legacy_privacy_rules", FlattenerRulesUseCase::class)) as FlattenerRulesUseCase,
            registry.resolveService(ServiceKey("PRIVATE", JsonStorage::class)) as JsonStorage,
        )
    }
}
