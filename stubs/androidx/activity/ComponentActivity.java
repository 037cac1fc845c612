// Stand-in for AndroidX Activity class ComponentActivity: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package androidx.activity;

import android.app.Activity;

public class ComponentActivity extends Activity {
    public void invalidateMenu() {
    }
}
