// Stand-in for Kotlin coroutines internal class BaseContinuation (a suspend function's continuation): only the members unnamed/SuspendContinuation.java calls; the real class is not in this tree.
package unnamed;

public abstract class BaseContinuation {
    public BaseContinuation(BaseContinuation parent) {
    }

    public abstract Object invokeSuspend(Object result);
}
