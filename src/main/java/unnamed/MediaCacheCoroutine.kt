/*
 * Each instance runs one of many unrelated suspend blocks: kind picks the branch in invoke, and
 * receiver and argument are cast to whatever that branch expects, so a wrong pairing fails with
 * ClassCastException when invoked. Branches forward flows, read or count media metadata, drain a
 * serial message queue, repeat a periodic task, poll view visibility, request caching, wait on a
 * completion callback, render a snapshot, and capture and downscale a view bitmap. The polling
 * branch calls pollOnce, which reads the tracker's view, conditions and visible flag and tells its
 * listener about changes.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

// One suspend block per [kind]; [receiver] and [argument] hold what the block captured.
class MediaCacheCoroutine(
    var receiver: Any?,
    val argument: Any?,
    val kind: Int
) : suspend (Any?) -> Any? {

    /**
     * Leaves receiver null, so it only fits kinds whose branch ignores receiver.
     */
    constructor(argument: Any?, kind: Int) : this(null, argument, kind)

    /**
     * Fixes kind at 7, so invoke calls block with receiver and ignores its own input.
     */
    constructor(block: suspend (Any?) -> Any?, receiver: Any?) : this(receiver, block, 7)

    /**
     * Only kinds 0, 1, 3, 8, 9 and 10 read input; kind 10 emits it unchanged.
     */
    override suspend fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            (argument as ChannelFlowSource).collectTo(input as ProducerScope<Any?>)
            Unit
        }
        1 -> {
            (argument as OperatorFlowSource).flowCollect(input as FlowCollector<Any?>)
            Unit
        }
        2 -> {
            (receiver as Flow<Any?>).collect(argument as ChannelCollector)
            Unit
        }
        3 -> {
            Handlers.listHandler.handle(argument as List<*>, input as HandlerScope)
            Unit
        }
        4 -> (receiver as MediaFileCacheManager).getMetadataManager().getMetadata(argument as File)
        5 -> {
            val file = argument as File
            val manager = receiver as MediaFileMetadataManager
            manager.logger.log("MediaFileMetadataManager", FileLogMessage(1, file))
            // No stored metadata makes the branch return null and save nothing; otherwise the copy
            // is built with accessCount plus one (4 becomes 5) and a new Date.
            val metadata = manager.getMetadata(file)
            if (metadata != null) {
                manager.saveMetadata(
                    MediaFileMetadata.copyWith(metadata, null, metadata.accessCount + 1L, 0L, 0L, Date(), 183)
                )
                Unit
            } else {
                null
            }
        }
        6 -> {
            val ft = argument as SerialActor
            val counter = ft.remainingMessages as AtomicInteger
            // The loop decrements after each message and stops at zero, so it must start positive;
            // messages counted in while it runs are handled by this same loop.
            check(counter.get() > 0)
            do {
                (ft.scope as CoroutineScope).coroutineContext.ensureActive()
                val consumer = ft.consumeMessage as suspend (Any?) -> Any?
                val message = (ft.messageQueue as Channel<Any?>).receive()
                consumer(message)
            } while (counter.decrementAndGet() != 0)
            Unit
        }
        7 -> (argument as suspend (Any?) -> Any?)(receiver)
        8 -> {
            val downstream = input as FlowCollector<Any?>
            (argument as SharedFlow<Any?>).collect(ForwardingCollector(3, ValueRef(), downstream))
        }
        9 -> {
            val throttled = argument as PeriodicTask
            val scope = input as CoroutineScope
            // Any throwable from run is dropped and the loop still waits interval; only
            // cancellation of the scope, seen here or in delay, ends it.
            while (scope.isActive) {
                try {
                    throttled.run()
                } catch (_: Throwable) {
                }
                delay(throttled.interval)
            }
            Unit
        }
        10 -> {
            (argument as FlowCollector<Any?>).emit(input)
            Unit
        }
        11 -> {
            val tracker = argument as VisibilityTracker
            // Polls every 100 ms while both flags hold; pollOnce returning false ends the loop
            // early.
            while ((tracker.running as AtomicBoolean).get() && (tracker.enabled as AtomicBoolean).get()) {
                delay(100L)
                if (!pollOnce(tracker)) {
                    break
                }
            }
            Unit
        }
        12 -> {
            val self = receiver as MediaCacheHost
            val service = self.cacheManager.value as MediaFileCacheManager?
            if (service == null) {
                Result.failure<Any?>(IllegalStateException("`MediaFileCacheManager` not found, check initialization"))
            } else {
                service.cacheFiles((argument as MediaBundle).files)
            }
        }
        13 -> {
            val callback = argument as CompletionSource
            try {
                // Suspends until the listener resumes the continuation; any throwable while
                // waiting yields null.
                suspendCancellableCoroutine<Unit> { cont ->
                    callback.addListener(ContinuationCallback(cont, 0))
                }
            } catch (_: Throwable) {
                null
            }
        }
        14 -> {
            val request = receiver as SnapshotRequest
            // A view that has been collected makes the branch return null without rendering.
            val anchor = request.viewRef.get() as View? ?: return null
            request.renderer.render(argument as CoroutineContext, anchor)
        }
        else -> {
            val view = argument as View
            val c = receiver as BlurredBitmapLoader
            val blurringConfig = c.config
            // Runs the view preparation on the provider's dispatcher and waits for it before
            // capturing.
            withContext(
                c.dispatcherProvider.dispatcher.value as CoroutineDispatcher,
                PrepareViewTask(view, null, 2) as suspend CoroutineScope.() -> Any?
            )
            val bitmap = suspendCancellableCoroutine<Bitmap?> { cont ->
                ViewCapture.capture(view, c.captureSettings, blurringConfig.captureOptions, ContinuationCallback(cont, 1))
                cont.invokeOnCancellation(CancellationHandlers.captureCancelled)
            } ?: return null
            val w1 = view.width
            val h = view.height
            val strength = blurringConfig.scaleMode
            var inSampleSize = blurringConfig.maxDimension
            val radius = blurringConfig.referenceDimension
            // Unless the scale mode's kind is 25, the limit is rescaled with reference divided by
            // the longer view side; a negative result is clamped to 0.
            if (strength.kind != 25) {
                val reference = radius.toFloat()
                val scaledSize = SizeMath.scale(inSampleSize, reference, reference / maxOf(w1, h))
                inSampleSize = (if (scaledSize < 0.0f) 0.0f else scaledSize).toInt()
            }
            // Shrink the capture so that neither side exceeds the computed limit.
            val resized = runCatching {
                val width = bitmap.width
                val height = bitmap.height
                // Example: a 1000x500 capture with limit 250 gives factor min(0.25, 0.5) = 0.25,
                // so 250x125, keeping the aspect ratio.
                if (width <= inSampleSize && height <= inSampleSize) {
                    bitmap
                } else {
                    val limit = inSampleSize.toFloat()
                    val factor = minOf(limit / width, limit / height)
                    val scaled: Bitmap = Bitmap.createScaledBitmap(
                        bitmap, (width * factor).toInt(), (height * factor).toInt(), true
                    )
                    // createScaledBitmap may return the same instance, so the source is recycled
                    // only when a new bitmap was made.
                    if (scaled !== bitmap) {
                        try {
                            bitmap.recycle()
                        } catch (_: Throwable) {
                        }
                    }
                    scaled
                }
            }.getOrNull()
            // A failure while scaling falls back to the original capture.
            resized ?: bitmap
        }
    }

    // Returns false once the tracked view is gone and tracking has been stopped.
    private fun pollOnce(tracker: VisibilityTracker): Boolean {
        val targetView: View?
        try {
            // A failure reading the reference skips this poll but keeps the loop running.
            val ref = tracker.viewRef as WeakReference<*>?
            targetView = ref?.get() as View?
        } catch (ignored: Throwable) {
            return true
        }
        val listener = (tracker.listenerHolder as ListenerHolder).listener as VisibilityListener
        var shouldBeVisible = true
        try {
            // The only false return: tracking stops once the view is gone.
            if (targetView == null) {
                tracker.stop()
                return false
            }
            val conditions = tracker.conditions as ArrayList<*>
            val size = conditions.size
            // Visible only if every condition holds; the first unmet one decides, and a condition
            // that throws is treated as met.
            for (index in 0 until size) {
                val condition = conditions[index] as VisibilityCondition
                try {
                    if (!condition.isMet(targetView)) {
                        shouldBeVisible = false
                        break
                    }
                } catch (ignored: Throwable) {
                }
            }
        } catch (ignored: Throwable) {
            return true
        }
        val visible = tracker.visible as AtomicBoolean
        // compareAndSet means the listener hears only transitions, not repeated polls in the same
        // state.
        try {
            if (!shouldBeVisible) {
                if (visible.compareAndSet(true, false)) listener.onVisibilityChanged(false)
            } else if (visible.compareAndSet(false, true)) {
                // The started flag lets this listener start its owner at most once while no
                // session exists.
                if (listener.session == null && listener.started.compareAndSet(false, true)) listener.owner.start()
                listener.onVisibilityChanged(true)
            }
        } catch (ignored: Throwable) {
        }
        return true
    }
}
