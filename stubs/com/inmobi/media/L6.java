// Stand-in for InMobi SDK internal class L6: only the members app/callbacks/DeferredCallRunnable.java calls; the real class is not in this tree.
package com.inmobi.media;

public class L6 {
    public static void a(L6 target, N6 dispatcher, boolean flag) {
    }
}
