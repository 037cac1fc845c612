// Stand-in for ad SDK internal class AdRequest2: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

public class AdRequest2 {
}
