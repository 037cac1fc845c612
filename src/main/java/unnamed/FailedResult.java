/*
 * OperationResult that carries the Throwable from a failed operation.
 */
package unnamed;

public final class FailedResult extends OperationResult {
    public final Throwable throwable;

    public FailedResult(Throwable throwable) {
        this.throwable = throwable;
    }
}
