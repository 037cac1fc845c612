// Stand-in for Unity LevelPlay com.unity3d.mediation.LevelPlay: the ad SDK's entry point. init
// reports success to its listener, posted to the main looper; no ad network is contacted and no
// ad is ever loaded.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LevelPlay {

    private LevelPlay() {
    }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitSuccess(new LevelPlayConfiguration()));
    }
}
