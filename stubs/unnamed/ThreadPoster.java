// Stand-in for BidMachine SDK internal class ThreadPoster: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

public class ThreadPoster {
    public static void post(Runnable runnable) {
    }
}
