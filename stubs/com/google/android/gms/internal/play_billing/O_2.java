// Stand-in for Play services internal class O_2: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package com.google.android.gms.internal.play_billing;

public class O_2 implements Runnable {
    public O_2(int kind, Object first, Object second) {
    }

    @Override
    public void run() {
    }
}
