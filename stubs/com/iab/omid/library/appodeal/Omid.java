// Stand-in for OMID (Appodeal build) class Omid: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package com.iab.omid.library.appodeal;

import android.content.Context;

public class Omid {
    public static boolean isActive() {
        return false;
    }

    public static void activate(Context context) {
    }

    public static void updateLastActivity() {
    }
}
