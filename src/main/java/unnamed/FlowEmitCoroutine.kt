package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies [transform] to [input] and emits the result to [collector].
 */
internal suspend fun emitInvoked(transform: suspend (Any?) -> Any?, collector: FlowCollector<Any?>, input: Any?) {
    val result = transform(input)
    collector.emit(result)
}

/**
 * Applies [transform] to the first two values of [input] and emits the result to [collector].
 */
internal suspend fun emitInvokedPair(transform: suspend (Any?, Any?) -> Any?, collector: FlowCollector<Any?>, input: Array<Any?>) {
    // Only the first two elements are used; an array with fewer throws before anything is emitted.
    val result = transform(input[0], input[1])
    collector.emit(result)
}
