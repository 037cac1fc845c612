package unnamed

import android.webkit.WebView
import kotlin.coroutines.coroutineContext

/**
 * Runs [runnable] after [delayMillis] and then removes it from [registry].
 *
 * A failure while running is ignored; a failure while waiting is rethrown after the removal.
 */
internal suspend fun runDelayed(
    delayMillis: Long,
    runnable: Runnable,
    registry: RunnableRegistry,
) {
    try {
        if (delayMillis > 0) {
            // Zero or negative delays run at once without suspending.
            kotlinx.coroutines.delay(delayMillis)
        }
        try {
            if (runnable !is ScopedRunnable) {
                runnable.run()
            } else if (!runnable.finished.get()) {
                runnable.runIn(coroutineContext)
            }
        } catch (err: Throwable) {
            // A failing runnable is still removed below.
        }
    } finally {
        // The removal runs even when the delay is cancelled, so the registry never keeps a
        // runnable past this call.
        try {
            registry.remove(runnable)
        } catch (ignored: Throwable) {
        }
    }
}

/**
 * Waits for [click] on [webView] through [helper], giving up after [timeoutMs].
 */
internal suspend fun awaitClickOnWebView(
    helper: WebViewHelper,
    webView: WebView,
    click: ClickAction,
    timeoutMs: Long,
) {
    helper.awaitClick(webView, click, timeoutMs)
}
