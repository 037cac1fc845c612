// Stand-in for Firebase Crashlytics internal class CustomKeyLogger: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package crash;

public class CustomKeyLogger {
    public AppData appData;
    public ReportManager reportManager;
    public ReportsTask reportsTask;

    public static void ensureReady(CustomKeyLogger logger) {
    }

    // The type of field appData.
    public static class AppData {
        public String id;
    }

    // The type of field reportManager.
    public static class ReportManager {
        public void sendReports(Object settings, String id) {
        }
    }

    // The type of field reportsTask.
    public static class ReportsTask {
        public boolean trySetResult(Object result) {
            return false;
        }
    }
}
