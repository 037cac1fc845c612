package unnamed

class IteratingCollector(
    private val icon: NamedIcon,
    private val source: Sequence<Any?>,
    private val selector: FoldStep
) {
    // yields the initial value, then each value accumulated over the source
    suspend fun SequenceScope<Any?>.run() {
        // The icon is yielded first, so an empty source gives just that one value.
        yield(icon)
        var current: Any? = icon
        for (element in source) {
            current = selector.invoke(current, element)
            yield(current)
        }
    }
}
