/*
 * Returns a newly constructed AndroidOmidManager as the OmidManager whenever this function object
 * is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.AndroidOmidManager
import com.unity3d.ads.core.data.manager.OmidManager

internal object OmidManagerFactory : () -> OmidManager {
    override operator fun invoke(): OmidManager {
        return AndroidOmidManager()
    }
}
