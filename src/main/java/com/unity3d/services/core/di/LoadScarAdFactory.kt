/*
 * Builds a LoadScarAd use case around the registry's ScarManager. That is the same type
 * ScarManagerFactory assembles from the SCAR receiver, the bridge and the time fixer.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.domain.scar.LoadScarAd

internal class LoadScarAdFactory(private val registry: ServicesRegistry) : () -> LoadScarAd {
    override fun invoke(): LoadScarAd {
        return LoadScarAd(
            scarManager = registry.resolveService(ServiceKey("", ScarManager::class)) as ScarManager,
        )
    }
}
