/*
 * Passes each PixelCopy result code to C9.a together with the stored target and owner.
 */
package app.callbacks

import android.view.PixelCopy
import com.inmobi.media.C9
import kotlin.jvm.internal.u_2

class PixelCopyCallback(val target: u_2, val owner: C9) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        C9.a(target, owner, copyResult)
    }
}
