// Stand-in for library internal class TaskPayload: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class TaskPayload {
}
