/*
 * Job node that, on cancellation, resumes the held continuation with its job; a throwable passed
 * to it goes to the job's shouldRetry, whose answer is returned.
 */
package unnamed;

public final class CancellableCompletion extends JobNode implements CompletionHandle {
    public final ScopeHolder continuation;

    public CancellableCompletion(ScopeHolder scopeHolder) {
        this.continuation = scopeHolder;
    }

    @Override // unnamed.CompletionHandle
    public final boolean handleThrowable(Throwable th) {
        return getJob().shouldRetry(th);
    }

    @Override // unnamed.JobNode
    public final boolean isCancellable() {
        return true;
    }

    @Override // unnamed.JobNode
    public final void onCancelled(Throwable th) {
        this.continuation.resume(getJob());
    }
}
