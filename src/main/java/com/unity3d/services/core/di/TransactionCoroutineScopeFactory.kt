/*
 * Produces the transaction coroutine scope. It passes three registry values to
 * UnityAdsModule.transactionCoroutineScope: the SDK dispatchers, the "sdk"-named A_2 and the
 * "public_job" Job.
 */
package com.unity3d.services.core.di

import W3.A_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import com.unity3d.services.core.domain.ISDKDispatchers

internal class TransactionCoroutineScopeFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        // The inputs match GetTokenCoroutineScopeFactory, so the two factories differ only in
        // which module method they call.
        return module.transactionCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk", A_2::class)) as A_2,
            registry.resolveService(ServiceKey("public_job", Job::class)) as Job,
        )
    }
}
