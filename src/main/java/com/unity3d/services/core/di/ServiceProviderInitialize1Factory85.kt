/*
 * Creates CommonCacheFile from the CacheRepository built by Factory66 and SendDiagnosticEvent, so
 * resolving it pulls in both of their dependency chains.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CacheFile
import com.unity3d.ads.core.domain.CommonCacheFile
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class ServiceProviderInitialize1Factory85(
  private val thisRegistry: ServicesRegistry):
    () -> CacheFile {
  override operator fun invoke(): CacheFile = CommonCacheFile(thisRegistry.resolveService(ServiceKey("",
      CacheRepository::class)) as CacheRepository, thisRegistry.resolveService(ServiceKey("",
      SendDiagnosticEvent::class)) as SendDiagnosticEvent)
}
