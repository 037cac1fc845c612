/*
 * Each invoke wraps the registry's LegacyUserConsentDataSource in a new
 * AndroidLegacyUserConsentRepository; a registration of another type under that key makes the cast
 * throw ClassCastException.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidLegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository

internal class ServiceProviderInitialize1Factory72(
  private val thisRegistry: ServicesRegistry):
    () -> LegacyUserConsentRepository {
  override operator fun invoke(): LegacyUserConsentRepository =
      AndroidLegacyUserConsentRepository(thisRegistry.resolveService(ServiceKey("",
      LegacyUserConsentDataSource::class)) as LegacyUserConsentDataSource)
}
