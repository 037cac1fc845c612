// Stand-in for WorkManager internal logger LogTagFactory: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class LogTagFactory {
    private static final LogTagFactory INSTANCE = new LogTagFactory();

    public static LogTagFactory get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
    }

    public void info(String tag, String message, Throwable error) {
    }

    public void error(String tag, String message) {
    }

    public void error(String tag, String message, Throwable error) {
    }
}
