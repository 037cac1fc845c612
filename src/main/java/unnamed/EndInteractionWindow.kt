/*
 * After a press, waits the tracker's timeout, then hands the tracker one interaction report with
 * the ad's type and position and the time since the press, and writes a debug log line.
 */
package unnamed

import android.os.SystemClock
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class EndInteractionWindow(
    val tracker: EngagedClickTracker,
    val interactionType: Int,
    val pressElapsedMs: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(tracker.timeoutMillis.toDuration(DurationUnit.MILLISECONDS))
        val adInfo = tracker.adInfo
        val adType = adInfo.type
        val adPosition = adInfo.position

        val now = SystemClock.elapsedRealtime()

        // Measured after the delay, so the wait is part of this value.
        val elapsed = now - pressElapsedMs
        tracker.dispatchReport(InteractionReport(interactionType, adType, adPosition, null, null, elapsed))

        val typeStr = InteractionTypes.nameOf(interactionType)
        DebugLog.log("EngagedClick", "endInteractionWindow: $typeStr", false)
    }
}
