/*
 * Each invoke builds an AndroidCampaignRepository around the GetSharedDataTimestamps resolved from
 * the registry; if that key holds another type, the cast throws ClassCastException.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidCampaignRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.domain.GetSharedDataTimestamps

internal class ServiceProviderInitialize1Factory68(
  private val thisRegistry: ServicesRegistry):
    () -> CampaignRepository {
  override operator fun invoke(): CampaignRepository = AndroidCampaignRepository(thisRegistry.
      resolveService(ServiceKey("",
      GetSharedDataTimestamps::class)) as GetSharedDataTimestamps)
}
