// Stand-in for Play services class DataHolder: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package com.google.android.gms.common.data;

public class DataHolder {
}
