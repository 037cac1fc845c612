// Stand-in for WorkManager internal class LoadResult2 (a work result): only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

public class LoadResult2 {
}
