// Stand-in for Unity LevelPlay com.unity3d.mediation.LevelPlayInitListener: told by LevelPlay.init
// that the ad SDK is initialised.
package com.unity3d.mediation;

public interface LevelPlayInitListener {

    void onInitSuccess(LevelPlayConfiguration configuration);
}
