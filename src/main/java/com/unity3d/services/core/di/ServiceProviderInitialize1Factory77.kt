package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository

/**
 * Stateless object that returns a new OperativeEventRepository on every invoke, with no
 * dependencies.
 */
internal object ServiceProviderInitialize1Factory77: () -> OperativeEventRepository {
  override operator fun invoke(): OperativeEventRepository = OperativeEventRepository()
}
