/*
 * Builds the TransactionEventObserver from six registry services: a universal request converter, a
 * dispatcher, the transaction event repository, the gateway client, a request policy and a
 * byte-string data source.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize140(private val registry: ServicesRegistry) : Lambda<TransactionEventObserver>(0), () -> TransactionEventObserver {
    override fun invoke() : TransactionEventObserver {
        // Three lookups use distinct names: "default_dispatcher" for the dispatcher, "other_req"
        // for the request policy and "iap_transaction.pb" for the data source, so other
        // registrations of those same types are not picked up here; argument order must follow the
        // constructor's parameters.
        return TransactionEventObserver(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)) as GetUniversalRequestForPayLoad,
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("", TransactionEventRepository::class)) as TransactionEventRepository,
            registry.resolveService(ServiceKey("", GatewayClient::class)) as GatewayClient,
            registry.resolveService(ServiceKey("other_req", GetRequestPolicy::class)) as GetRequestPolicy,
            registry.resolveService(ServiceKey("iap_transaction.pb", ByteStringDataSource::class)) as ByteStringDataSource,
        )
    }
}
