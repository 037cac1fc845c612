/*
 * Each invoke wraps the registry's DeveloperConsentDataSource in a new
 * AndroidDeveloperConsentRepository and returns it as the DeveloperConsentRepository interface; a
 * mismatched registration fails at the cast.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidDeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository

internal class ServiceProviderInitialize1Factory69(
  private val thisRegistry: ServicesRegistry):
    () -> DeveloperConsentRepository {
  override operator fun invoke(): DeveloperConsentRepository =
      AndroidDeveloperConsentRepository(thisRegistry.resolveService(ServiceKey("",
      DeveloperConsentDataSource::class)) as DeveloperConsentDataSource)
}
