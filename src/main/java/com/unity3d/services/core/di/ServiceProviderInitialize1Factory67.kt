/*
 * Stateless Kotlin object whose invoke returns a new CommonGetCacheDirectory each time, with no
 * registry lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonGetCacheDirectory
import com.unity3d.ads.core.domain.GetCacheDirectory

internal object ServiceProviderInitialize1Factory67: () -> GetCacheDirectory {
  override operator fun invoke(): GetCacheDirectory = CommonGetCacheDirectory()
}
