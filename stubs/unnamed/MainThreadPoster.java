// Stand-in for library internal class MainThreadPoster: only the members unnamed/LayoutUtils.java calls; the real class is not in this tree.
package unnamed;

public class MainThreadPoster {
    public static void post(Runnable runnable) {
    }
}
