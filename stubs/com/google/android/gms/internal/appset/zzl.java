// Stand-in for Play services App Set internal class zzl: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package com.google.android.gms.internal.appset;

import android.content.Context;
import android.content.SharedPreferences;

public class zzl {
    public Context a;

    public static SharedPreferences a(Context context) {
        return null;
    }
}
