/*
 * Retries any Retryable throwable without calling tryCancel; for other throwables the result of
 * tryCancel decides.
 */
package unnamed;

public final class RetryingErrorHandler extends ContextBase {
    @Override
    public final boolean shouldRetry(Throwable th) {
        return (th instanceof Retryable) || tryCancel(th);
    }

    public RetryingErrorHandler(Continuation continuation, ErrorCallback errorCallback) {
        super(continuation, errorCallback);
    }
}
