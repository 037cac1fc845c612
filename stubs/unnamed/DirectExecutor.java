// Stand-in for Play Billing internal class DirectExecutor: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

public class DirectExecutor {
    public static DirectExecutor INSTANCE;
}
