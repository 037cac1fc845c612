// Stand-in for InMobi SDK internal class ya: only the members app/callbacks/DelayedActionRunnable.java and YaActionRunnable.java call; the real class is not in this tree.
package com.inmobi.media;

public class ya {
    public static void a(ya target) {
    }

    public static void b(ya target) {
    }
}
