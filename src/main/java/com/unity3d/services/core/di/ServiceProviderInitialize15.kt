/*
 * Provides a ByteStringDataSource backed by the Android legacy config store implementation, which
 * is given the StorageManager resolved from the registry; callers get only the
 * ByteStringDataSource interface.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLegacyConfigStoreDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.manager.StorageManager

import kotlin.jvm.internal.Lambda

internal class ServiceProviderInitialize15(private val registry: ServicesRegistry) : Lambda<ByteStringDataSource>(0), () -> ByteStringDataSource {
    override fun invoke() : ByteStringDataSource {
        return AndroidLegacyConfigStoreDataSource(
            registry.resolveService(ServiceKey("", StorageManager::class)) as StorageManager,
        )
    }
}
