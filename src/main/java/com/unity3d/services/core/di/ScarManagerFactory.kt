/*
 * Builds AndroidScarManager from three SCAR collaborators in the registry: the event receiver, the
 * GMA adapter bridge and ScarTimeHackFixer.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.AndroidScarManager
import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.domain.scar.CommonScarEventReceiver
import com.unity3d.ads.core.domain.scar.ScarTimeHackFixer
import com.unity3d.services.ads.gmascar.GMAScarAdapterBridge

internal class ScarManagerFactory(private val registry: ServicesRegistry) : () -> ScarManager {
    override fun invoke(): ScarManager {
        // Arguments resolve in the written order: receiver, then bridge, then time fixer.
        // GMAScarAdapterBridgeFactory also looks up the CommonScarEventReceiver key when it builds
        // a bridge.
        return AndroidScarManager(
            commonScarEventReceiver = registry.resolveService(ServiceKey("", CommonScarEventReceiver::class)) as CommonScarEventReceiver,
            gmaScarBridge = registry.resolveService(ServiceKey("", GMAScarAdapterBridge::class)) as GMAScarAdapterBridge,
            scarTimeHackFixer = registry.resolveService(ServiceKey("", ScarTimeHackFixer::class)) as ScarTimeHackFixer,
        )
    }
}
