// Stand-in for library internal logger AppLog: only the members unnamed/LayoutUtils.java calls; the real class is not in this tree.
package unnamed;

public class AppLog {
    public static void warn(String tag, String message, Throwable error) {
    }
}
