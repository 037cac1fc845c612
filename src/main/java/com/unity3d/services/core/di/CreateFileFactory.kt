/*
 * Returns a new CommonCreateFile as the CreateFile implementation each time it is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonCreateFile
import com.unity3d.ads.core.domain.CreateFile

internal object CreateFileFactory : () -> CreateFile {
    override operator fun invoke(): CreateFile {
        return CommonCreateFile()
    }
}
