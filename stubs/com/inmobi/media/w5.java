// Stand-in for InMobi SDK internal class w5: only the members app/callbacks/MixedTask.java and W5Task.java call; the real class is not in this tree.
package com.inmobi.media;

public class w5 {
    public static void a(w5 target, int value) {
    }

    public static void b(w5 target) {
    }

    public static void c(w5 target) {
    }

    public static void d(w5 target) {
    }

    public static void e(w5 target) {
    }
}
