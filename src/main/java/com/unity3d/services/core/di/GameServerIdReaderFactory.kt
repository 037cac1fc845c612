/*
 * Creates a GameServerIdReader backed by the JsonStorage looked up under the PUBLIC qualifier,
 * resolved again on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.services.core.misc.JsonStorage

internal class GameServerIdReaderFactory(
    private val registry: ServicesRegistry,
) : () -> GameServerIdReader {
    override operator fun invoke(): GameServerIdReader {
        return GameServerIdReader(
            registry.resolveService(ServiceKey("PUBLIC", JsonStorage::class)) as JsonStorage,
        )
    }
}
