/*
 * Constructs a fresh AndroidSDKPropertiesManager every time it is called and returns it through
 * the SDKPropertiesManager interface.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.AndroidSDKPropertiesManager
import com.unity3d.ads.core.data.manager.SDKPropertiesManager

internal object SdkPropertiesManagerFactory : () -> SDKPropertiesManager {
    override operator fun invoke(): SDKPropertiesManager {
        return AndroidSDKPropertiesManager()
    }
}
