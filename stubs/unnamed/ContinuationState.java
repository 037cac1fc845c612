// Stand-in for Kotlin coroutines internal class ContinuationState: only the members unnamed/SuspendContinuation.java calls; the real class is not in this tree.
package unnamed;

public class ContinuationState {
}
