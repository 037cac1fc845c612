// Stand-in for Kotlin-compiled string helper NumberUtils: only the members unnamed/LayoutUtils.java calls (formatDuration); the real class is not in this tree.
package unnamed;

public class NumberUtils {
    // withPrefix(5, "0") gives "05".
    public static String withPrefix(int value, String prefix) {
        return prefix + value;
    }
}
