// Stand-in for Play Billing internal future class CancelledHolder: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

public class CancelledHolder {
    public boolean wasInterrupted;
}
