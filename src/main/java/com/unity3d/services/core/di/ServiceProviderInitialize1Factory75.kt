/*
 * Builds the SessionRepository from seven registry values: four ByteStringDataSource stores, the
 * NativeConfiguration message, the io_dispatcher and SendDiagnosticEvent, all passed by position
 * to AndroidSessionRepository.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.AndroidSessionRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import gatewayprotocol.v1.NativeConfigurationOuterClass

internal class ServiceProviderInitialize1Factory75(
  private val thisRegistry: ServicesRegistry):
    () -> SessionRepository {
  /**
   * The four ByteStringDataSource values share one type and are told apart only by key name
   * (gateway_cache.pb, privacy.pb, privacy_fsm.pb, native_configuration.pb), so reordering them
   * would swap stores without any cast error; Factory70 consumes the resulting repository.
   */
  override operator fun invoke(): SessionRepository = AndroidSessionRepository(thisRegistry.resolveService(ServiceKey("gateway_cache.pb",
      ByteStringDataSource::class)) as ByteStringDataSource, thisRegistry.resolveService(ServiceKey("privacy.pb",
      ByteStringDataSource::class)) as ByteStringDataSource, thisRegistry.resolveService(ServiceKey("privacy_fsm.pb",
      ByteStringDataSource::class)) as ByteStringDataSource, thisRegistry.resolveService(ServiceKey("native_configuration.pb",
      ByteStringDataSource::class)) as ByteStringDataSource, thisRegistry.resolveService(ServiceKey("",
      NativeConfigurationOuterClass.NativeConfiguration::class)) as NativeConfigurationOuterClass.NativeConfiguration, thisRegistry.resolveService(ServiceKey("io_dispatcher",
      CoroutineDispatcher::class)) as CoroutineDispatcher, thisRegistry.resolveService(ServiceKey("",
      SendDiagnosticEvent::class)) as SendDiagnosticEvent)
}
