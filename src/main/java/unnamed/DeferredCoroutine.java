/*
 * A coroutine that also exposes its result as a Deferred, where await reads the current job state
 * without suspending and either returns the unboxed value or rethrows the stored failure cause.
 */
package unnamed;

public class DeferredCoroutine extends AbstractCoroutine implements Deferred {
    public DeferredCoroutine(CoroutineContext parentContext, boolean active) {
        super(parentContext, active);
    }

    @Override // unnamed.Deferred
    public final Object await() {
        try {
            Object state = getState();
            // Any state that is not Incomplete is final, so it is either a failure record or a
            // boxed result.
            if (!(state instanceof Incomplete)) {
                if (state instanceof CompletedExceptionally) {
                    throw ((CompletedExceptionally) state).cause;
                }
                return JobStates.unboxState(state);
            }
            // Calling await before completion reports an illegal-state error instead of waiting.
            Errors.illegalState("This job has not completed yet");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
