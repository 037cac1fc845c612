// Stand-in for AndroidX Lifecycle internal class G_2: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package androidx.lifecycle;

public class G_2 {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public Registry f;

    // The type of field f: receives the lifecycle events.
    public static class Registry {
        public void e(n_2 event) {
        }
    }
}
