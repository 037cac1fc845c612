/*
 * Creates an AndroidMediationDataSource with the PUBLIC JsonStorage from the registry.
 * GameServerIdReaderFactory and DeveloperConsentDataSourceFactory ask for the same qualifier.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidMediationDataSource
import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.services.core.misc.JsonStorage

internal class MediationDataSourceFactory(
    private val registry: ServicesRegistry,
) : () -> MediationDataSource {
    override operator fun invoke(): MediationDataSource {
        return AndroidMediationDataSource(
            registry.resolveService(ServiceKey("PUBLIC", JsonStorage::class)) as JsonStorage,
        )
    }
}
