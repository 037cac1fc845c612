// Stand-in for ad-SDK internal class StringUtils: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class StringUtils {
    public static int rank(int state) {
        return 0;
    }
}
