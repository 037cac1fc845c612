// Stand-in for InMobi SDK internal class N6: only the members app/callbacks/DeferredCallRunnable.java, ViewKeyListener.java and ViewTouchListener.java call (no event is consumed); the real class is not in this tree.
package com.inmobi.media;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class N6 {
    public static boolean a(N6 target, View view, int keyCode, KeyEvent event) {
        return false;
    }

    public static boolean a(View view, MotionEvent event) {
        return false;
    }
}
