// Stand-in for AndroidX Activity internal class j_2: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package androidx.activity;

public class j_2 {
    public Runnable b;
}
