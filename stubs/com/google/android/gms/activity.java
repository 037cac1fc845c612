// Stand-in for com.google.android.gms.activity, a Play services class (not public API) whose
// onCreate(Activity) the camera screen calls first thing in its own onCreate. It does nothing here.
package com.google.android.gms;

import android.app.Activity;

public final class activity {

    private activity() {
    }

    public static void onCreate(Activity activity) {
    }
}
