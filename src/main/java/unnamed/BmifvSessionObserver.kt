/*
 * On every session start with a context set, decrements the stored BMIFV session countdown, then
 * regenerates bmifv when ttlSessionCount is positive and the stored remaining count has reached
 * zero or below.
 */
package unnamed

import android.content.Context
import io.bidmachine.BidMachineSharedPreferenceKt
import io.bidmachine.SessionManager

class BmifvSessionObserver : SessionManager.Observer {

    var ttlSessionCount = 0
    var bmifv: String? = null
    var context: Context? = null

    override fun onSessionEvent(status: SessionManager.Status) {
        if (status == SessionManager.Status.START) {
            // With no context, nothing happens, not even the decrement.
            context?.let {
                BidMachineSharedPreferenceKt.decreaseBMIFVTtlSessionCountRemaining(it)
                if (ttlSessionCount > 0
                    && BidMachineSharedPreferenceKt.getBMIFVTtlSessionCountRemaining(it) <= 0
                ) {
                    bmifv = BidMachineSharedPreferenceKt.generateBMIFV(it, ttlSessionCount)
                }
            }
        }
    }

}
