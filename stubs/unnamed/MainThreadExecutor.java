// Stand-in for ad-SDK internal class MainThreadExecutor: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class MainThreadExecutor {
    public static void execute(Runnable task) {
    }
}
