// Stand-in for Play Billing internal future class FutureHolder: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

import com.google.android.gms.internal.play_billing.zzcz;

import java.util.concurrent.Delayed;

public class FutureHolder {
    public zzcz delegate;
    public Object value;
    public Delayed timer;
}
