/*
 * Kotlin object whose invoke returns a fresh AndroidTransactionEventRepository with no constructor
 * arguments and no registry lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidTransactionEventRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository

internal object ServiceProviderInitialize1Factory76: () -> TransactionEventRepository {
  override operator fun invoke(): TransactionEventRepository = AndroidTransactionEventRepository()
}
