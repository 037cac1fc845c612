// Stand-in for InMobi SDK internal class w5: only the members app/callbacks/MixedTask.java calls; the real class is not in this tree.
package com.inmobi.media;

public class w5 {
    public static void a(w5 target, int value) {
    }
}
