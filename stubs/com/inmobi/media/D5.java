// Stand-in for InMobi SDK internal class D5: only the members app/callbacks/MixedTask.java calls; the real class is not in this tree.
package com.inmobi.media;

public class D5 {
    public static void a(D5 target, int value) {
    }
}
