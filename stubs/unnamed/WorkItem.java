// Stand-in for ad-SDK internal class WorkItem: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class WorkItem {
}
