/*
 * Assembles a TransactionEventManager from seven registry services: a C_2 under transaction_scope,
 * the StoreMonitor, the transaction data and request use cases, the event repository, the
 * iap_transaction.pb byte store and SendDiagnosticEvent.
 */
package com.unity3d.services.core.di

import W3.C_2
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionRequest
import com.unity3d.services.store.StoreMonitor

internal class TransactionEventManagerFactory(
    private val registry: ServicesRegistry,
) : () -> TransactionEventManager {
    override operator fun invoke(): TransactionEventManager {
        // All seven lookups run in argument order on every invoke, and that order has to line up
        // with the TransactionEventManager constructor. A wrong-typed registry entry makes its
        // cast throw before the manager is constructed.
        return TransactionEventManager(
            registry.resolveService(ServiceKey("transaction_scope", C_2::class)) as C_2,
            registry.resolveService(ServiceKey("", StoreMonitor::class)) as StoreMonitor,
            registry.resolveService(ServiceKey("", GetTransactionData::class)) as GetTransactionData,
            registry.resolveService(ServiceKey("", GetTransactionRequest::class)) as GetTransactionRequest,
            registry.resolveService(ServiceKey("", TransactionEventRepository::class)) as TransactionEventRepository,
            registry.resolveService(ServiceKey("iap_transaction.pb", ByteStringDataSource::class)) as ByteStringDataSource,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        )
    }
}
