// Stand-in for IronSource SDK internal class v_2.r_2: only the members app/callbacks/DeferredCallRunnable.java calls; the real class is not in this tree.
package com.ironsource.sdk.controller.v_2;

public class r_2 {
    public static void b(r_2 target, boolean flag, String extra) {
    }
}
