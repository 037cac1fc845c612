/*
 * Runs one of two suspend blocks for a Session, chosen by kind. Kind 0 handles a queued Message: a
 * ReadMessage reloads when the state is uninitialized or is the same FailedResult it was queued
 * with, and an UpdateMessage goes to handleUpdate. Any other kind collects owner.state for a
 * subscriber. When the state is not loaded, it first posts a ReadMessage so that branch 0 later
 * reloads.
 */
package unnamed

class SessionBlock(
    val owner: Session,
    val kind: Int // 0 = handle a queued message, otherwise collect the state for a subscriber
) : suspend (Any?) -> Any? {

    override suspend fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            val message = input as Message
            when {
                message is ReadMessage -> {
                    when (val current = owner.state.value as State) {
                        is LoadedState -> {}
                        is FailedResult -> {
                            // Only retry if the failure is the one this read was queued for
                            if (current === message.state) {
                                owner.reload()
                            }
                        }

                        UninitializedState -> owner.reload()

                        is FinalState -> error("Can't read in final state.")

                        else -> {}
                    }
                }

                message is UpdateMessage -> {
                    owner.handleUpdate(message)
                }
            }
            Unit
        }

        else -> {
            val stateFlow = owner.state
            val collector = input as FlowSink
            // A non-loaded value read here travels inside the posted ReadMessage, and branch 0
            // compares it by identity against the then-current state.
            val value = stateFlow.value as State
            if (value !is LoadedState) {
                owner.messages.post(ReadMessage(value))
            }

            val skipPredicate = StalePredicate(value, null, 3)
            if (collector is JobListener1) throw collector.exception
            stateFlow.collect(SkippingCollector(Flag(), Trace(collector, 1), skipPredicate, 0))
        }
    }
}
