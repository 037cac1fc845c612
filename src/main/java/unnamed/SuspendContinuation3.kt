/*
 * Runs one of three suspend blocks in a TaskScope, chosen by kind: a CoroutineWorker's doWork
 * completing its future, draining a SourceFlow while discarding its values, or waiting until a
 * View is laid out.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.view.View
import androidx.work.CoroutineWorker

class ScopeBlock(
    val data: Any,
    val kind: Int // 0 = run a worker, 1 = drain a flow, otherwise wait for a view
) : suspend (TaskScope) -> Any? {

    override suspend fun invoke(scope: TaskScope): Any? =
        when (kind) {
            0 -> {
                val worker = data as CoroutineWorker
                try {
                    val result = worker.doWork()
                    worker.future.set(result)
                } catch (throwable: Throwable) {
                    worker.future.setException(throwable)
                }
                Unit
            }

            1 -> {
                (data as SourceFlow).collect(IgnoringCollector)
                Unit
            }

            else -> {
                val view = data as View
                view.awaitLaidOut()
            }
        }
}
