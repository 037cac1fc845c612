// Stand-in for Play Billing internal class zzcj (future helpers): only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package com.google.android.gms.internal.play_billing;

public class zzcj {
    public static Object g(zzcz future) {
        return null;
    }

    public static void j(Object future) {
    }
}
