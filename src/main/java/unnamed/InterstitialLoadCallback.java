/*
 * Ad manager interstitial load callback subclass that adds no behavior.
 */
package unnamed;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {
}
