// Stand-in for Play services class DataEventBuffer: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.DataHolder;

public class DataEventBuffer {
    public DataEventBuffer(DataHolder dataHolder) {
    }

    public void release() {
    }
}
