// Stand-in for InMobi SDK internal class D5: only the members app/callbacks/MixedTask.java, D5Task.java, D5FlagTask.java, D5StringTask.java and D5StringsTask.java call; the real class is not in this tree.
package com.inmobi.media;

public class D5 {
    public static void a(D5 target, int value) {
    }

    public static void a(D5 target) {
    }

    public static void b(D5 target) {
    }

    public static void c(D5 target) {
    }

    public static void a(D5 target, boolean flag, String name) {
    }

    public static void b(D5 target, boolean flag, String name) {
    }

    public static void a(D5 target, String name) {
    }

    public static void b(D5 target, String name) {
    }

    public static void c(D5 target, String name) {
    }

    public static void a(D5 target, String first, String second) {
    }

    public static void b(D5 target, String first, String second) {
    }

    public static void c(D5 target, String first, String second) {
    }

    public static void d(D5 target, String first, String second) {
    }

    public static void e(D5 target, String first, String second) {
    }
}
