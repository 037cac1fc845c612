/*
 * Supplies the OpenMeasurementRepository from two registry values: the CoroutineDispatcher under
 * main_dispatcher and the OmidManager, passed in that order to AndroidOpenMeasurementRepository.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.AndroidOpenMeasurementRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository

internal class ServiceProviderInitialize1Factory74(
  private val thisRegistry: ServicesRegistry):
    () -> OpenMeasurementRepository {
  /**
   * This is the only factory here that takes main_dispatcher; the others use io_dispatcher or
   * default_dispatcher.
   */
  override operator fun invoke(): OpenMeasurementRepository = AndroidOpenMeasurementRepository(thisRegistry.resolveService(ServiceKey("main_dispatcher",
      CoroutineDispatcher::class)) as CoroutineDispatcher, thisRegistry.resolveService(ServiceKey("", OmidManager::class)) as
      OmidManager)
}
