/*
 * Each invoke passes the registry's Context to a new AndroidHandleOpenUrl; a non-Context
 * registration fails the cast.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.domain.AndroidHandleOpenUrl
import com.unity3d.ads.core.domain.HandleOpenUrl

internal class ServiceProviderInitialize1Factory80(
  private val thisRegistry: ServicesRegistry):
    () -> HandleOpenUrl {
  override operator fun invoke(): HandleOpenUrl = AndroidHandleOpenUrl(thisRegistry.
      resolveService(ServiceKey("", Context::class)) as Context)
}
