/*
 * Builds AndroidGetLimitedSessionToken from the device info, session and mediation repositories
 * held in the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetLimitedSessionToken
import com.unity3d.ads.core.domain.GetLimitedSessionToken

internal class GetLimitedSessionTokenFactory(private val registry: ServicesRegistry) : () -> GetLimitedSessionToken {
    override fun invoke(): GetLimitedSessionToken {
        // GetUniversalRequestSharedDataFactory takes this same GetLimitedSessionToken type as one
        // of its inputs, so the token builder sits one level below the shared request data.
        return AndroidGetLimitedSessionToken(
            deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
            sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            mediationRepository = registry.resolveService(ServiceKey("", MediationRepository::class)) as MediationRepository,
        )
    }
}
