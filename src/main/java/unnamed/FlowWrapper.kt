/*
 * Adapts an untyped upstream into a Flow whose collection strategy is chosen by kind on every
 * collect call. Kinds 0, 1 and 2 collect upstream as a Flow through a wrapping collector. Any
 * other kind runs upstream as a suspend block over a StateManagement.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

class FlowWrapper(
    private val upstream: Any,
    private val kind: Int,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                // Each collection gets a new Counter, so counts are never shared between
                // collectors.
                val c = Counter()
                @Suppress("UNCHECKED_CAST")
                val wrapped = CounterCollector(0, c, collector)
                (upstream as Flow<Any>).collect(wrapped)
            }

            1 -> {
                // A fresh token per collection means the catch below swallows only an AbortSignal
                // carrying this token; one raised with any other token, such as a nested
                // wrapper's, is rethrown.
                val token = Any()
                val c = Counter()
                val wrapped = TokenCollector(c, collector, token, 1)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (upstream as Flow<Any>).collect(wrapped as FlowCollector<Any>)
                } catch (ex: AbortSignal) {
                    if (ex.token !== token) throw ex
                }
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                (upstream as Flow<Any>).collect(DelegatingCollector(collector, 0))
            }

            else -> {
                val sm = StateManagement(collector, coroutineContext)
                try {
                    // Suspend lambda invoked with the StateManagement instance
                    @Suppress("UNCHECKED_CAST")
                    val block = upstream as suspend (StateManagement) -> Unit
                    block.invoke(sm)
                } finally {
                    // This sits in finally, so it runs whether the block returns, throws or is
                    // cancelled.
                    sm.releaseIntercepted()
                }
            }
        }
    }
}
