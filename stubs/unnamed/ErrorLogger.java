// Stand-in for ad SDK internal class ErrorLogger: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

public class ErrorLogger {
    public static void log(Throwable error) {
    }
}
