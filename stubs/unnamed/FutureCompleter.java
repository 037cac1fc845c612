// Stand-in for Play Billing internal future class FutureCompleter: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

import com.google.android.gms.internal.play_billing.zzcz;

public class FutureCompleter {
    public FutureCompleter(FutureHolder future, zzcz delegate) {
    }
}
