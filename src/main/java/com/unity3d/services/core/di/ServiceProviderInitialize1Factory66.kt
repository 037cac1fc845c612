/*
 * Supplies the CacheRepository: each invoke resolves five dependencies from the ServicesRegistry
 * held since construction and passes them by position to a new AndroidCacheRepository.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

import android.content.Context

import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.data.repository.AndroidCacheRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.GetCacheDirectory

internal class ServiceProviderInitialize1Factory66(
  private val thisRegistry: ServicesRegistry):
    () -> CacheRepository {
  /**
   * The two CacheDataSource lookups differ only by key name, local then remote, so swapping them
   * puts each source in the other's slot without any error; a wrong registered type fails its cast
   * with ClassCastException.
   */
  override operator fun invoke(): CacheRepository = AndroidCacheRepository(thisRegistry.resolveService(
    ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
      thisRegistry.resolveService(ServiceKey("", GetCacheDirectory::class))
      as GetCacheDirectory,
      thisRegistry.resolveService(ServiceKey("local", CacheDataSource::class))
      as CacheDataSource,
      thisRegistry.resolveService(ServiceKey("remote", CacheDataSource::class))
      as CacheDataSource, thisRegistry.resolveService(ServiceKey("", Context::class)) as
      Context)
}
