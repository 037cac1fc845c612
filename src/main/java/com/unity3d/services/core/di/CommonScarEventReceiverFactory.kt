/*
 * Builds a CommonScarEventReceiver from the coroutine scope that the registry holds under the
 * "scar_scope" name.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineScope

import com.unity3d.ads.core.domain.scar.CommonScarEventReceiver

internal class CommonScarEventReceiverFactory(private val registry: ServicesRegistry) : () -> CommonScarEventReceiver {
    override fun invoke(): CommonScarEventReceiver {
        // Each invoke constructs a new receiver rather than reusing an earlier one.
        return CommonScarEventReceiver(
            scarCoroutineScope = registry.resolveService(ServiceKey("scar_scope", CoroutineScope::class)) as CoroutineScope,
        )
    }
}
