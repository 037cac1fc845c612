// Stand-in for Unity LevelPlay com.unity3d.mediation.LevelPlayConfiguration: the configuration that
// LevelPlay.init hands to LevelPlayInitListener.onInitSuccess. It carries nothing here.
package com.unity3d.mediation;

public final class LevelPlayConfiguration {

    LevelPlayConfiguration() {
    }
}
