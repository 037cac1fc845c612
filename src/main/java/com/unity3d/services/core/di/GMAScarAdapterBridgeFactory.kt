/*
 * Obtains the GMA SCAR adapter bridge by wrapping the registry's CommonScarEventReceiver in a
 * GMAEventSender and reading bridge from GMA.getInstance.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.scar.CommonScarEventReceiver
import com.unity3d.services.ads.gmascar.GMA
import com.unity3d.services.ads.gmascar.GMAScarAdapterBridge
import com.unity3d.services.ads.gmascar.utils.GMAEventSender
import com.unity3d.services.core.webview.bridge.IEventSender

internal class GMAScarAdapterBridgeFactory(private val registry: ServicesRegistry) : () -> GMAScarAdapterBridge {
    override fun invoke(): GMAScarAdapterBridge {
        // The receiver is fetched under its own class key but cast to IEventSender, so the
        // registered object must implement that interface.
        return GMA.getInstance(
            GMAEventSender(
                registry.resolveService(ServiceKey("", CommonScarEventReceiver::class)) as IEventSender,
            )
        ).bridge
    }
}
