/*
 * Wraps a SharedFlow so that every collector receives upstream values through an ActionCollector
 * holding the given action. The replay cache comes straight from upstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

class ActionSharedFlow<T>(
    private val upstream: SharedFlow<T>,
    private val action: suspend FlowCollector<T>.() -> Unit
) : SharedFlow<T> {

    override val replayCache: List<T>
        get() = upstream.replayCache

    // upstream values reach the collector through ActionCollector
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        upstream.collect(ActionCollector(collector, action))
    }
}
