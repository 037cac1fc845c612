/*
 * Handles the result of loading an interstitial's image. On success it records on the manager that
 * an ad is ready, which ad and which unit id, then posts an ADREQUEST event in the background. On
 * failure it only reads the error's message, and only when a listener is set.
 */
package app.ads.interstitial;

import M0.u_2;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public final class AdLoadCallback implements c1.f_2 {

    public final InterstitialAdManager owner;
    public final AdEntry ad;
    public final String adUnitId;
    public final Activity activity;

    public AdLoadCallback(InterstitialAdManager owner, AdEntry ad, String adUnitId, Activity activity) {
        this.owner = owner;
        this.ad = ad;
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    @Override
    public final void a(Object loadedAd) {
        Drawable drawable = (Drawable) loadedAd;
        InterstitialAdManager mgr = owner;
        // The manager's state, current ad and intent payload are set before the report task
        // starts, so they are in place whatever the report later returns.
        mgr.state = 4;
        mgr.currentAd = ad;
        mgr.intentPayload = adUnitId;
        new HttpTask((Activity) activity, mgr).execute(new String[] {
                InterstitialAdManager.buildEventJson(
                        "ADREQUEST",
                        mgr.packageName, ad.gpPackage, mgr.logTag)});
    }

    @Override
    public final void h(u_2 error) {
        InterstitialAdManager mgr = owner;
        if (mgr.adListener != null) {
            String message = error.getMessage();
        }
    }
}
