// Stand-in for Kotlin-compiled library internal class ValueChecks: only the members unnamed/LayoutUtils.java calls; the real class is not in this tree.
package unnamed;

public class ValueChecks {
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
