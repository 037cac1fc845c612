// Stand-in for ByteDance (Pangle) SDK internal class hxw (error reporter): only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package com.bytedance.sdk.openadsdk.uzo;

public class hxw {
    public static void ez(Throwable error, String first, String second, String third, int code, String fourth) {
    }
}
