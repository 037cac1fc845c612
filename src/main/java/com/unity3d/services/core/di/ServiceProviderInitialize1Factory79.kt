/*
 * Kotlin object that returns a new AndroidGenerateByteStringId, typed as GetByteStringId, each
 * time invoke is called.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGenerateByteStringId
import com.unity3d.ads.core.domain.GetByteStringId

internal object ServiceProviderInitialize1Factory79: () -> GetByteStringId {
  override operator fun invoke(): GetByteStringId = AndroidGenerateByteStringId()
}
