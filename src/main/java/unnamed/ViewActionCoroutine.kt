/*
 * Runs one suspend action picked by kind. It casts first and second to the types that action
 * needs: a view watch with a one-second limit, processing a bitmap, or rendering a resolved view
 * on a background dispatcher.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class ViewActionCoroutine(private val first: Any, private val second: Any, private val kind: Int) {

    suspend operator fun invoke(): Any? = when (kind) {
        // Returns null if watching takes longer than one second.
        0 -> withTimeoutOrNull(1000.milliseconds) {
            (first as ViewWatcher).watch(second as WatchTarget)
        }

        1 -> {
            val capturer = first as ScreenCapturer
            capturer.processor.process(second as Bitmap)
        }

        2 -> {
            val capturer = first as ScreenCapturer
            val renderer = capturer.renderer
            val target = capturer.viewResolver.resolve(second as View)
            // Only the render step moves to the background dispatcher. Resolving the view runs in
            // the caller's context.
            withContext(renderer.dispatchers.background()) {
                renderer.render(target)
            }
        }

        3 -> {
            val capturer = first as ViewCapturer
            capturer.processor.process(second as Bitmap)
        }

        else -> {
            val capturer = first as ViewCapturer
            val renderer = capturer.renderer
            val target = capturer.viewResolver.resolve(second as View)
            withContext(renderer.dispatchers.background()) {
                renderer.render(target)
            }
        }
    }

}
