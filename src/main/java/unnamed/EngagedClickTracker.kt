/*
 * Decides whether a click on an ad view caused a visible change and sends engaged-click reports to
 * the config's tracking object. awaitEngagedClick captures bitmaps of the view through
 * EngagedClickBridge, compares them, and reports type 3 when the difference passes the thresholds.
 * scheduleSemanticReport queues a delayed report of a given type on a main-thread coroutine scope.
 * Both paths end in dispatchReport. awaitEngagedClick reads ratio and threshold once, at the start
 * of each call.
 */
package unnamed

import android.os.SystemClock
import android.view.View
import io.bidmachine.EngagedClickTrackingObjectImpl
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EngagedClickTracker(
    val config: TrackerConfig
) {

    var ratio = 0.0
    var threshold = 0.0
    var startSignal: ViewSignal? = null
    var endSignal: ViewSignal? = null
    var reported = false

    val bridge = EngagedClickBridge(config)
    /**
     * A zero or negative configured timeout falls back to 2500 ms.
     */
    val timeoutMillis = config.timeoutMillis.takeIf { it > 0 } ?: 2500L
    val jobs = arrayListOf<Job>()
    /**
     * With SupervisorJob, a failing report job does not cancel the other jobs. Main.immediate runs
     * launched work on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    val started = AtomicBoolean(false)
    val finished = AtomicBoolean(false)
    var adInfo = config.adInfo as AdInfo

    var viewRef: WeakReference<View>? = null

    suspend fun awaitEngagedClick(
        view: View,
        thresholds: ClickThresholds,
        startedAt: Long
    ) {
        val diffRatio = ratio
        var scale = threshold
        // When multiplier × ratio is above 1.0 (for example 2.0 × 0.6 = 1.2), only two captures 50
        // ms apart are compared. Otherwise up to three more captures follow, 250 ms apart.
        val singleComparison = thresholds.multiplier * diffRatio > 1.0
        delay(100.milliseconds)
        // If the first capture fails, the call ends without a report.
        val firstBitmap = bridge.captureBitmap(view) ?: return

        val diff: Double
        if (!singleComparison) {
            // up to three further captures, keeping the largest difference between neighbours
            var maxDiff = 0.0
            var previous = firstBitmap
            for (attempt in 0 until 3) {
                delay(250.milliseconds)
                // A failed capture is skipped, so the next comparison is still against the last
                // good bitmap.
                val bitmap = bridge.captureBitmap(view) ?: continue
                val sampleDiff = bridge.compareBitmaps(previous, bitmap)
                Logger.log("EngagedClick", "postClick phase computed diff=$sampleDiff", false)
                if (sampleDiff > maxDiff) {
                    maxDiff = sampleDiff
                }
                previous = bitmap
            }
            // In this branch the threshold scale is ratio, not threshold.
            scale = diffRatio
            diff = maxDiff
        } else {
            delay(50.milliseconds)
            val secondBitmap = bridge.captureBitmap(view) ?: return
            diff = bridge.compareBitmaps(firstBitmap, secondBitmap)
        }

        Logger.log("EngagedClick", "postClick Phase finished. diff=$diff", false)

        // Both conditions must hold. For example, with minDiff 0.05, multiplier 2 and scale 0.04,
        // diff must be at least 0.08.
        if (diff >= thresholds.minDiff && diff >= thresholds.multiplier * scale) {
            Logger.log("EngagedClick", "EngagedClick reported", false)
            reported = true
            val info = adInfo
            dispatchReport(
                EngagedClickReport(
                    3, info.primaryId, info.secondaryId, diff, scale,
                    SystemClock.elapsedRealtime() - startedAt
                )
            )
        }
    }

    fun scheduleSemanticReport(pe: Int) {
        // A zero type is rejected by throwing before anything is scheduled.
        if (pe == 0) throw NullPointerException()
        Logger.log("EngagedClick", "scheduleSemanticReport: ${StringUtils.nameOf(pe)}", false)

        val ts = SystemClock.elapsedRealtime()
        // Completed jobs are dropped before the new one is added, so the list keeps only pending
        // or running jobs.
        jobs.removeAll { it.isCompleted }
        jobs += scope.launch {
            // Elapsed time is measured from scheduling, so it is at least timeoutMillis.
            delay(timeoutMillis)
            dispatchReport(
                EngagedClickReport(
                    pe, adInfo.primaryId, adInfo.secondaryId, 0.0, 0.0,
                    SystemClock.elapsedRealtime() - ts
                )
            )
        }
    }

    /**
     * With no tracking object, only the log line takes effect.
     */
    fun dispatchReport(report: EngagedClickReport) {
        Logger.log("EngagedClick", "reportEngagedClick: $report", false)
        (config.trackingObject as EngagedClickTrackingObjectImpl?)?.reportEngagedClick(report)
    }

    companion object {
        @JvmField
        val playableTypes = listOf(
            PlayableType.PLAYABLE,
            PlayableType.LIKELY_PLAYABLE,
            PlayableType.INTERACTIVE_HTML
        )
    }

}
