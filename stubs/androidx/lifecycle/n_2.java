// Stand-in for AndroidX Lifecycle internal enum n_2 (lifecycle events): only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package androidx.lifecycle;

public enum n_2 {
    ON_PAUSE,
    ON_STOP
}
