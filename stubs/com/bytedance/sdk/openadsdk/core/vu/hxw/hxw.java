// Stand-in for ByteDance (Pangle) SDK internal class hxw (video player): only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package com.bytedance.sdk.openadsdk.core.vu.hxw;

public class hxw {
    public long rek() {
        return 0L;
    }

    public boolean da() {
        return false;
    }

    public long ze() {
        return 0L;
    }

    public boolean wuh() {
        return false;
    }
}
