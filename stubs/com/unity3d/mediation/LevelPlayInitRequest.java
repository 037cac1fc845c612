// Stand-in for Unity LevelPlay com.unity3d.mediation.LevelPlayInitRequest: the app key LevelPlay.init
// is called with.
package com.unity3d.mediation;

public final class LevelPlayInitRequest {

    final String appKey;

    private LevelPlayInitRequest(String appKey) {
        this.appKey = appKey;
    }

    public static final class Builder {
        private final String appKey;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(appKey);
        }
    }
}
