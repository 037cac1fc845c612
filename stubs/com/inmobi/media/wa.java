// Stand-in for InMobi SDK internal class wa (web dialog handlers): only the members app/callbacks/JsResultClickListener.java, DialogClickDispatcher.java, InputKeyListener.java and ViewTouchListener.java call (no event is consumed); the real class is not in this tree.
package com.inmobi.media;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;

public class wa {
    public static void a(JsResult result, DialogInterface dialog, int which) {
    }

    public static void b(JsResult result, DialogInterface dialog, int which) {
    }

    public static void c(JsResult result, DialogInterface dialog, int which) {
    }

    public static void a(GeolocationPermissions.Callback callback, String origin, DialogInterface dialog, int which) {
    }

    public static void b(GeolocationPermissions.Callback callback, String origin, DialogInterface dialog, int which) {
    }

    public static boolean a(ya state, wa handler, View view, int keyCode, KeyEvent event) {
        return false;
    }

    public static boolean a(View view, MotionEvent event) {
        return false;
    }
}
