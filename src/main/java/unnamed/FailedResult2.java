/*
 * Result variant that carries the Throwable of a failed outcome.
 */
package unnamed;

public final class FailedResult2 extends ResultBase {
    public final Throwable cause;

    public FailedResult2(Throwable th) {
        this.cause = th;
    }
}
