package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

class ContextCollector(val flow: Channel<IndexedValue<Any?>>, val contextSlot: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Tags each value with this collector's slot so the receiver can tell sources apart.
        flow.send(IndexedValue(contextSlot, value))
        // Give the other collectors a chance to emit.
        yield()
    }
}
