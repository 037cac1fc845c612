// Stand-in for Play services class DefaultClock: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package com.google.android.gms.common.util;

public class DefaultClock {
    public static DefaultClock getInstance() {
        return null;
    }

    public long currentTimeMillis() {
        return 0L;
    }
}
