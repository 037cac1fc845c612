package unnamed

/**
 * Yields every child reachable from the state of [chain]: the child of a single [ChildNode] state,
 * or the child of each [ChildNode] in the node list of an [IncompleteState].
 */
internal suspend fun SequenceScope<NodeOwner>.walkNodeChain(
    chain: NodeOwner,
) {
    val start = chain.state()

    when (start) {
        is ChildNode -> {
            // A single child node: yield its child and stop.
            yield(start.child)
            return
        }
        is IncompleteState -> { /* fall through to list walking below */ }
    }

    // Any state other than these two yields nothing.
    val delegation = start as? IncompleteState ?: return
    // No node list means no children to yield.
    val list = delegation.nodeList() ?: return
    // The list is circular: walking stops once it comes back to the list head.
    var current = list.next() as Node
    // The head itself is not a child node and is never yielded.
    while (current != list) {
        if (current is ChildNode) {
            yield(current.child)
        }
        current = current.nextNode()
    }
}
