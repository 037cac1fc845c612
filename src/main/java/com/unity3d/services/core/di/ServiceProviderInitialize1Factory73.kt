/*
 * Returns a new AndroidMediationRepository on each invoke, built from the single
 * MediationDataSource that the registry passed at construction resolves.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.repository.AndroidMediationRepository
import com.unity3d.ads.core.data.repository.MediationRepository

internal class ServiceProviderInitialize1Factory73(
  private val thisRegistry: ServicesRegistry):
    () -> MediationRepository {
  override operator fun invoke(): MediationRepository = AndroidMediationRepository(thisRegistry.
      resolveService(ServiceKey("", MediationDataSource::class)) as
      MediationDataSource)
}
