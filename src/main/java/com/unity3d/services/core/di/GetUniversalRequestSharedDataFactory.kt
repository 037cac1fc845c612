/*
 * Builds AndroidGetUniversalRequestSharedData from five registry services: the timestamps and
 * limited session token use cases, plus the session, device info and developer consent
 * repositories. The two use cases are the types that GetSharedDataTimestampsFactory and
 * GetLimitedSessionTokenFactory produce. The token builder itself takes the session and device
 * info repositories, so this builder receives those repository types both directly and through the
 * token.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

internal class GetUniversalRequestSharedDataFactory(private val registry: ServicesRegistry) : () -> GetUniversalRequestSharedData {
    override fun invoke(): GetUniversalRequestSharedData {
        // Each lookup is cast to its declared type, so a wrongly typed registration fails here
        // with ClassCastException.
        return AndroidGetUniversalRequestSharedData(
            getSharedDataTimestamps = registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)) as GetSharedDataTimestamps,
            sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
            getLimitedSessionToken = registry.resolveService(ServiceKey("", GetLimitedSessionToken::class)) as GetLimitedSessionToken,
            developerConsentRepository = registry.resolveService(ServiceKey("", DeveloperConsentRepository::class)) as DeveloperConsentRepository,
        )
    }
}
