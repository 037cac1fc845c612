// Stand-in for AndroidX Activity internal class k_2 (a ComponentActivity): only the members app/ui/listeners/ActionRunnable.kt and compat/misc/MiscCompat.java call; the real class is not in this tree.
package androidx.activity;

public class k_2 extends ComponentActivity {
    public static void a(k_2 target) {
    }
}
