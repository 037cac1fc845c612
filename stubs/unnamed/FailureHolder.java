// Stand-in for Play Billing internal future class FailureHolder: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

public class FailureHolder {
    public static FailureHolder FALLBACK;

    public FailureHolder(Throwable error) {
    }
}
