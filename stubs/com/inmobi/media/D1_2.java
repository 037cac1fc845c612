// Stand-in for InMobi SDK internal class D1_2: only the members app/callbacks/MixedTask.java calls; the real class is not in this tree.
package com.inmobi.media;

public class D1_2 {
    public static void x(D1_2 target, int value) {
    }
}
