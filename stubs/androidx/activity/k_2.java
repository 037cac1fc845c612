// Stand-in for AndroidX Activity internal class k_2: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package androidx.activity;

public class k_2 {
    public static void a(k_2 target) {
    }
}
