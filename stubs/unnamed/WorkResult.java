// Stand-in for WorkManager internal class WorkResult (a worker's result): only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class WorkResult {
}
