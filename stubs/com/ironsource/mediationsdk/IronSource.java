// Stand-in for IronSource com.ironsource.mediationsdk.IronSource: the ad SDK's lifecycle hooks.
// onPause(activity) is told that the screen pauses; with no ad ever shown there is nothing to pause.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {

    private IronSource() {
    }

    public static void onPause(Activity activity) {
    }
}
