/*
 * Wraps a continuation with a timeout length in milliseconds. Its description appends that length,
 * for example "(timeMillis=5000)". run builds a "Timed out waiting for 5000 ms" y63 from it and
 * passes that to s.
 */
package unnamed;

public final class TimeoutCoroutine extends up2 implements Runnable {
    public final long f;

    public TimeoutCoroutine(long j, r40 continuation) {
        super(continuation, continuation.getContext());
        this.f = j;
    }

    @Override // unnamed.up2
    public final String T() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.T());
        sb.append("(timeMillis=");
        sb.append(this.f);
        sb.append(')');
        return sb.toString();
    }

    public final void run() {
        // h31.w is called with d before the timeout value is handed to s.
        h31.w(d);
        s(new y63("Timed out waiting for " + this.f + " ms", this));
    }
}
