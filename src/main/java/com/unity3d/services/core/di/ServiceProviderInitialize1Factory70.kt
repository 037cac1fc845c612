/*
 * Assembles the DeviceInfoRepository from three device-info data sources and the
 * SessionRepository, all resolved from the registry on each invoke and passed to
 * AndroidDeviceInfoRepository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.repository.AndroidDeviceInfoRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository

internal class ServiceProviderInitialize1Factory70(
  private val thisRegistry: ServicesRegistry):
    () -> DeviceInfoRepository {
  /**
   * Arguments follow the constructor order: static, dynamic, privacy, then session. Because the
   * types differ, the casts catch a wrong registration, and the SessionRepository comes from
   * Factory75.
   */
  override operator fun invoke(): DeviceInfoRepository = AndroidDeviceInfoRepository(thisRegistry.
      resolveService(ServiceKey("",
      StaticDeviceInfoDataSource::class)) as StaticDeviceInfoDataSource, thisRegistry.resolveService(ServiceKey("",
      DynamicDeviceInfoDataSource::class)) as DynamicDeviceInfoDataSource,
      thisRegistry.resolveService(ServiceKey("",
      PrivacyDeviceInfoDataSource::class)) as PrivacyDeviceInfoDataSource,
      thisRegistry.resolveService(ServiceKey("", SessionRepository::class))
      as SessionRepository)
}
