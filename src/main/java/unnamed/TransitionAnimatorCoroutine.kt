package unnamed

import android.animation.Animator
import android.view.View
import kotlin.coroutines.cancellation.CancellationException

/**
 * Prepares [animators] on [container], builds their platform animators and starts them through
 * [transition]; [onComplete] is handed to the end callback. If anything fails, [onComplete] is
 * invoked right away.
 */
internal suspend fun animateTransition(
    isAnimated: Boolean,
    animators: ArrayList<ViewAnimation>,
    container: View,
    transition: TransitionRunner,
    group: TransitionGroup,
    cancelSignal: Boolean,
    onComplete: (() -> Unit)?,
) {
    try {
        // Waits on the container first when any animation asks for it.
        if (isAnimated && animators.isNotEmpty()) {
            // A single animation needing to wait is enough to delay the whole group.
            val hasMajorChange = animators.any { animation -> animation.requiresWait() }
            if (hasMajorChange) {
                ViewTransitions.awaitReady(container)
            }
        }

        // The reset comes before any animation is prepared, so prepare and applyStart see the
        // container fresh.
        ViewTransitions.reset(container)

        // Prepares each animation for the transition direction.
        for (animator in animators) {
            animator.prepare(container)
            // All start values are applied before any animator is built, so animators read the
            // prepared state.
            animator.applyStart(container, cancelSignal)
        }

        // Builds the platform animator set.
        val platformAnimators = ArrayList<Animator>()
        for (animator in animators) {
            val platformAnimator = animator.createAnimator(container, cancelSignal)
            // Animations that return no animator are left out of the set but still go to start and
            // the end callback.
            if (platformAnimator != null) {
                platformAnimators.add(platformAnimator)
            }
        }

        val ext = TransitionEndCallback(
            animators,
            cancelSignal,
            onComplete,
        )

        transition.start(
            container,
            group,
            animators,
            platformAnimators,
            ext,
        )
    } catch (e: Throwable) {
        // On failure, call onComplete immediately (if present).
        onComplete?.let { cb ->
            try {
                // Without this, a failure before start would leave the caller's completion
                // uncalled.
                cb()
            } catch (ignored: Throwable) {
                // A throwing onComplete is ignored.
            }
        }
        if (e is CancellationException) throw e
    }
}
