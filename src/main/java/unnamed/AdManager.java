/*
 * Coordinates interstitial ads from two sources: a LevelPlay interstitial and an
 * InterstitialAdManager flow that runs through another activity. One shared instance, created by
 * getInstance, holds the preference store. attach must run before anything else, because it
 * creates the flow and starts LevelPlay init, with AdCallbacks receiving the results.
 * showAdIfEligible checks time gates read from stored preferences before it shows either ad.
 * onActivityResult and onResume pass the activity lifecycle back into the flow, recording the show
 * time and notifying the listener when an ad finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.interstitial.HttpTask;
import app.ads.interstitial.InterstitialAdManager;

import callbacks.AdEventListener;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import work.cancel.PreferenceStore;

public final class AdManager {
	public InterstitialAdManager interstitial;
	public PreferenceStore storage;

	public LevelPlayInterstitialAd interstitialAd;
	public boolean initialized;
	public int adType;

	public AdEventListener listener;
	public AdBanner adsBanner;

	public static AdManager instance;

	/**
	 * Creates the shared instance lazily. The activity is used only on the first call, to bind the
	 * preference store, so later calls ignore their argument.
	 */
	public static AdManager getInstance(AppCompatActivity activity) {
		AdManager manager = instance;
		if (manager == null) {
			manager = new AdManager();
			manager.storage = PreferenceStore.getInstance(activity);
			instance = manager;
		}
		return manager;
	}

	public void attach(AppCompatActivity activity) {
		// A flow is rebuilt when it is missing or its state is zero or below. Otherwise the
		// existing flow and its listener are kept.
		if (interstitial == null || interstitial.state <= 0) {
			interstitial = new InterstitialAdManager(activity);
			interstitial.adListener = new AdCallbacks(this, activity);
		}
		if (!initialized) {
			// Init is requested again on each attach for as long as initialized stays false.
			LevelPlay.init(activity, new LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY").build(), new AdCallbacks(this, activity));
		}
	}

	public void loadAd(AppCompatActivity activity) {
		// Does nothing when there is no usable flow (state above zero is needed) or when an ad is
		// already held in currentAd.
		if (interstitial == null || interstitial.state <= 0 || interstitial.currentAd != null) {
			return;
		}
		interstitial.showAd(activity);
	}

	public void onActivityResult(AppCompatActivity owner, int requestCode, int resultCode, Intent data) {
		InterstitialAdManager adFlow = this.interstitial;
		if (adFlow != null) {
			adFlow.activity = owner;
			// For an OK result from request 48484, every other outcome, including missing data or
			// an unknown backResult, sets state 4.
			if (requestCode == 48484 && resultCode == Activity.RESULT_OK) {
				if (data != null) {
					int backResult = data.getIntExtra("extra_backResult", -1);
					if (backResult != -1 && (backResult == 1 || backResult == 2)) {
						adFlow.setImpressionCount(adFlow.impressionCount + 1);
						adFlow.showAd(owner);
						String pkg = data.getStringExtra("extra_adPackageName");
						if (pkg == null) pkg = "com.ad.client.na";
						// Reports ADIMPRESSION for backResult 1 and ADIMPREANDCLICK for backResult
						// 2. A fixed default package name is used when the result carries none.
						new HttpTask(owner, adFlow).execute(new String[] {InterstitialAdManager.buildEventJson((backResult == 1) ? "ADIMPRESSION" : "ADIMPREANDCLICK", adFlow.packageName, pkg, adFlow.logTag)});
						AdCallbacks cb = adFlow.adListener;
						if (cb != null) {
							AdManager adManager = cb.adManager;
							// Stamping the last-ad time here restarts the 120000 ms gate checked
							// by showAdIfEligible. A new ad is then requested, and the listener is
							// told which ad type finished.
							adManager.storage.putLong(System.currentTimeMillis(), "MegaZoomCamera.adsLastTime");
							adManager.loadAd(cb.activity);
							AdEventListener rh = adManager.listener;
							if (rh != null) {
								rh.onAdFinished(adManager.adType);
							}
						}
						return;
					}
				}
				adFlow.state = 4;
			}
		}
	}

	public void onResume(AppCompatActivity activity) {
		InterstitialAdManager adFlow = this.interstitial;
		if (adFlow != null) {
			adFlow.readyToShow = true;
			adFlow.activity = activity;
			if (adFlow.showDeferred) {
				adFlow.showDeferred = false;
				adFlow.launchInterstitial(activity);
			}
		}
	}

	/**
	 * Type 0 needs more than 120000 ms since the last ad and a rated time of zero or more, so the
	 * default of -1 blocks it. Types 1 and 2 need the same interval plus either a positive rated
	 * time or more than 300000 ms since app start. Example: last ad 130000 ms ago, never rated,
	 * app started 400000 ms ago gives false for type 0 and true for type 1. Any other type never
	 * shows an ad. LevelPlay is tried before the flow.
	 */
	public boolean showAdIfEligible(AppCompatActivity activity, int type) {
		long now = System.currentTimeMillis();
		PreferenceStore ps = storage;
		long interval = 120000L;
		long lastAd = ps.sharedPreferences.getLong("MegaZoomCamera.adsLastTime", 0L);
		SharedPreferences prefs = ps.sharedPreferences;
		long ratedTime = prefs.getLong("MegaZoomCamera.ratedTime", -1L);
		long startTime = prefs.getLong("MegaZoomCamera.appStartTime", 0L);
		boolean intervalMatch = false;
		if (type == 0) {
			if (now - lastAd > interval && ratedTime >= 0L) intervalMatch = true;
		} else if (type == 1 || type == 2) {
			if (now - lastAd > interval && (ratedTime > 0L || now - startTime > 300000L)) intervalMatch = true;
		}
		if (intervalMatch) {
			if (interstitialAd != null && interstitialAd.isAdReady()) {
				// adType is stored so that onActivityResult can report which type finished.
				adType = type;
				interstitialAd.showAd(activity, "version2");
				return true;
			} else if (interstitial != null && interstitial.currentAd != null) {
				adType = type;
				interstitial.launchInterstitial(activity);
				return true;
			}
		}
		return false;
	}
}
