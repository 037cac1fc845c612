// Stand-in for InMobi SDK internal class y1_2: only the members app/callbacks/DelayedActionRunnable.java and SwitchTaskRunnable.java call; the real class is not in this tree.
package com.inmobi.media;

public class y1_2 {
    public static void a(y1_2 target, ya stateful, int targetAd) {
    }

    public static void c(y1_2 target) {
    }

    public static void d(y1_2 target) {
    }

    public static void e(y1_2 target) {
    }

    public static void f(y1_2 target) {
    }

    public static void g(y1_2 target) {
    }
}
