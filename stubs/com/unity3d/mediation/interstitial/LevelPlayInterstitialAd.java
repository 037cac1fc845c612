// Stand-in for Unity LevelPlay com.unity3d.mediation.interstitial.LevelPlayInterstitialAd: an
// interstitial ad of one ad unit. loadAd() finds no ad, so isAdReady() is always false and showAd
// shows nothing.
package com.unity3d.mediation.interstitial;

import android.app.Activity;

public final class LevelPlayInterstitialAd {

    private final String adUnitId;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
    }

    public boolean isAdReady() {
        return false;
    }

    public void showAd(Activity activity, String placementName) {
    }
}
