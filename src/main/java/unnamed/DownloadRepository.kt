/*
 * Wraps a callback-driven DownloadTask in suspendCancellableCoroutine, so a caller can await its
 * Result. Each method first builds a DownloadCallback around the continuation and then builds the
 * task. It links the task back into the callback and only then enqueues it on
 * DownloadTask.defaultQueue. download writes into a FileTarget and logs the URL, while
 * downloadWithoutStorage writes into a BufferTarget with no-op callbacks.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import kotlin.time.Duration

class DownloadRepository(
    context: Context,
    val storageDir: File,
    val downloadQueue: Logger
) {
    /**
     * The application context is kept rather than the passed one, so the repository does not hold
     * onto a shorter-lived Context such as an Activity.
     */
    val appContext: Context = context.applicationContext

    suspend fun download(url: String, file: File, timeout: Duration?): Result<Any?> =
        suspendCancellableCoroutine { continuation ->
            val callback = DownloadCallback(
                continuation,
                LoggingCallback(this, url, 0),
                LoggingCallback(this, url, 1)
            )
            val destination = FileTarget(appContext, file, storageDir)
            val downloadTask = DownloadTask(
                url,
                1,
                HashMap(),
                HashMap(),
                3,
                timeout?.inWholeMilliseconds,
                null,
                destination,
                callback,
                null
            )
            // This is set before enqueue, so the callback already holds its task by the time the
            // queue can run it.
            callback.task = downloadTask

            val logTask = LogMessageTask(url, 0)
            downloadQueue.log("DownloadManager", logTask)

            downloadTask.enqueue(DownloadTask.defaultQueue)
        }

    suspend fun downloadWithoutStorage(url: String, timeout: Duration?): Result<Any?> =
        suspendCancellableCoroutine { continuation ->
            val callback = DownloadCallback(continuation, NoOpCallbacks.success, NoOpCallbacks.failure)
            val downloadTask = DownloadTask(
                url,
                3,
                HashMap(),
                HashMap(),
                3,
                timeout?.inWholeMilliseconds,
                null,
                BufferTarget(13),
                callback,
                null
            )
            callback.task = downloadTask

            downloadTask.enqueue(DownloadTask.defaultQueue)
        }
}
