// Stand-in for library internal class IndexedComparator: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

import java.util.Comparator;

public class IndexedComparator implements Comparator<Object> {
    public IndexedComparator(int kind) {
    }

    @Override
    public int compare(Object a, Object b) {
        return 0;
    }
}
