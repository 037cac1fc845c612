/*
 * Supplies a new GetAndroidTokenEventRequest on each call. As an object with no parameters, it
 * needs no registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.scar.GetAndroidTokenEventRequest
import com.unity3d.ads.core.domain.scar.GetHbTokenEventRequest

internal object GetHbTokenEventRequestFactory : () -> GetHbTokenEventRequest {
    override fun invoke(): GetHbTokenEventRequest {
        return GetAndroidTokenEventRequest()
    }
}
