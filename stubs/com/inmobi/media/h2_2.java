// Stand-in for InMobi SDK internal class h2_2: only the members app/callbacks/DeferredCallRunnable.java calls; the real class is not in this tree.
package com.inmobi.media;

public class h2_2 {
    public static void c(String target, boolean flag, N4 callback) {
    }
}
