// Stand-in for Play Billing internal class zzcz (a future): only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package com.google.android.gms.internal.play_billing;

public class zzcz {
    public boolean isDone() {
        return false;
    }

    public boolean cancel(boolean mayInterrupt) {
        return false;
    }

    public void m(Object listener, Object executor) {
    }
}
