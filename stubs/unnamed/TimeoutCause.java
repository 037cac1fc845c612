// Stand-in for Play Billing internal exception TimeoutCause: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

public class TimeoutCause extends Exception {
    public TimeoutCause(String message) {
        super(message);
    }
}
