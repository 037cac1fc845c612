// Stand-in for the Unity Ads SDK's com.unity3d.ads.adplayer.AndroidWebViewContainer: only the touch
// hook app/ui/listeners/TouchListener passes the ad web view's touches to. No ad web view exists
// here, so a touch is never taken.
package com.unity3d.ads.adplayer;

import android.view.MotionEvent;
import android.view.View;

public class AndroidWebViewContainer {

    public static boolean a(AndroidWebViewContainer container, View view, MotionEvent motionEvent) {
        return false;
    }
}
