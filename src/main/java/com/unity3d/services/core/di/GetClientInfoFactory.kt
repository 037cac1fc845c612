/*
 * Builds AndroidGetClientInfo, the GetClientInfo implementation, from four registry services: the
 * session and mediation repositories plus the OMID and SCAR managers.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetClientInfo
import com.unity3d.ads.core.domain.GetClientInfo

internal class GetClientInfoFactory(private val registry: ServicesRegistry) : () -> GetClientInfo {
    override fun invoke(): GetClientInfo {
        // Lookups run in argument order. A mistyped registration surfaces here as
        // ClassCastException when invoke is called, not when the factory is constructed.
        return AndroidGetClientInfo(
            sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            mediationRepository = registry.resolveService(ServiceKey("", MediationRepository::class)) as MediationRepository,
            omidManager = registry.resolveService(ServiceKey("", OmidManager::class)) as OmidManager,
            scarManager = registry.resolveService(ServiceKey("", ScarManager::class)) as ScarManager,
        )
    }
}
