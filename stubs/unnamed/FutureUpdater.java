// Stand-in for Play Billing internal future class FutureUpdater: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

public class FutureUpdater {
    public static FutureUpdater helper;

    public boolean casValue(FutureHolder future, Object expected, Object value) {
        return false;
    }
}
