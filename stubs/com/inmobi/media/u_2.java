// Stand-in for InMobi SDK internal class u_2: only the members app/callbacks/MixedTask.java calls; the real class is not in this tree.
package com.inmobi.media;

public class u_2 {
    public static void b(int value, s1_2 target) {
    }
}
