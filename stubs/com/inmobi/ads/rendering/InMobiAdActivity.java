// Stand-in for the InMobi SDK's ad activity InMobiAdActivity: only what compat/misc/MiscCompat.java uses (an Activity whose back dispatcher it reads) and the touch handlers compat/misc/AdTouchListener.java and unnamed/AdActivityTouchListener.java call (no touch is consumed); the real class is not in this tree.
package com.inmobi.ads.rendering;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class InMobiAdActivity extends Activity {
    public static boolean a(InMobiAdActivity activity, View view, MotionEvent event) {
        return false;
    }

    public static boolean b(InMobiAdActivity activity, View view, MotionEvent event) {
        return false;
    }

    public static boolean c(InMobiAdActivity activity, View view, MotionEvent event) {
        return false;
    }

    public static boolean d(InMobiAdActivity activity, View view, MotionEvent event) {
        return false;
    }
}
