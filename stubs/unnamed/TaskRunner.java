// Stand-in for ad-SDK internal class TaskRunner (its logging helpers): only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class TaskRunner {
    public static void log(String tag, ValueSupplier message) {
    }

    public static void logError(Throwable error) {
    }
}
