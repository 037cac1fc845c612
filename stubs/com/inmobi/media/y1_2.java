// Stand-in for InMobi SDK internal class y1_2: only the members app/callbacks/DelayedActionRunnable.java calls; the real class is not in this tree.
package com.inmobi.media;

public class y1_2 {
    public static void a(y1_2 target, ya stateful, int targetAd) {
    }
}
