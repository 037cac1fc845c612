package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

public final class AdManager {
	public HouseAdFlow adFlow;
	public PreferenceStore storage;

	public LevelPlayInterstitialAd interstitialAd;
	public boolean initialized;
	public int adType;

	public AdFinishedListener rewardHandler;

	public static AdManager instance;

	/**
	 * Storage is bound to the activity passed on the first call only; later calls reuse the same
	 * instance.
	 */
	public static AdManager getInstance(BaseActivity activity) {
		AdManager manager = instance;
		if (manager == null) {
			manager = new AdManager();
			manager.storage = PreferenceStore.from(activity);
			instance = manager;
		}
		return manager;
	}

	public void init(BaseActivity activity) {
		// A new flow is made only when none exists or its state is 0 or lower.
		if (adFlow == null || adFlow.state <= 0) {
			adFlow = new HouseAdFlow(activity, new AdCallbacks(this, activity));
		}
		if (!initialized) {
			LevelPlay.init(activity, new LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY").build(), new AdCallbacks(this, activity));
		}
	}

	public void loadAd(BaseActivity activity) {
		// No load starts while an ad is already loaded or the flow is inactive.
		if (adFlow == null || adFlow.state <= 0 || adFlow.loadedAd != null) {
			return;
		}
		adFlow.load(activity);
	}

	public void onActivityResult(BaseActivity owner, int requestCode, int resultCode, Intent data) {
		HouseAdFlow adFlow = this.adFlow;
		if (adFlow != null) {
			adFlow.activity = owner;
			// -1 is Activity.RESULT_OK. Every other outcome for request 48484, including missing
			// data or an unknown backResult, sets state 4.
			if (requestCode == 48484 && resultCode == -1) {
				if (data != null) {
					int backResult = data.getIntExtra("extra_backResult", -1);
					// backResult 1 reports ADIMPRESSION and 2 reports ADIMPREANDCLICK. A missing
					// package name falls back to a fixed default.
					if (backResult != -1 && (backResult == 1 || backResult == 2)) {
						adFlow.setImpressionCount(adFlow.impressionCount + 1);
						adFlow.load(owner);
						String pkg = data.getStringExtra("extra_adPackageName");
						if (pkg == null) pkg = "com.ad.client.na";
						new EventReporter(owner, adFlow).send(owner, HouseAdFlow.buildEvent((backResult == 1) ? "ADIMPRESSION" : "ADIMPREANDCLICK", adFlow.adUnitId, pkg, adFlow.appId));
						AdCallbacks cb = adFlow.callback;
						if (cb != null) {
							AdManager adManager = cb.adManager;
							// Saving the show time restarts the 120000 ms gap checked in
							// showAdIfEligible.
							adManager.storage.putLong("MegaZoomCamera.adsLastTime", System.currentTimeMillis());
							adManager.loadAd(cb.activity);
							AdFinishedListener rh = adManager.rewardHandler;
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

	public void onResume(BaseActivity activity) {
		HouseAdFlow adFlow = this.adFlow;
		if (adFlow != null) {
			adFlow.resumed = true;
			adFlow.activity = activity;
			if (adFlow.showPending) {
				adFlow.showPending = false;
				adFlow.show(activity);
			}
		}
	}

	public boolean showAdIfEligible(BaseActivity activity, int type) {
		long now = System.currentTimeMillis();
		PreferenceStore ps = storage;
		long interval = 120000L;
		long lastAd = ps.prefs.getLong("MegaZoomCamera.adsLastTime", 0L);
		SharedPreferences prefs = ps.prefs;
		// A stored ratedTime of -1 and a missing one read the same way.
		long ratedTime = prefs.getLong("MegaZoomCamera.ratedTime", -1L);
		long startTime = prefs.getLong("MegaZoomCamera.appStartTime", 0L);
		boolean intervalMatch = false;
		// Type 0 needs more than 2 minutes since the last ad and a stored ratedTime of 0 or more.
		// Types 1 and 2 also accept no rating once the app has run more than 5 minutes. Any other
		// type never shows.
		if (type == 0) {
			if (now - lastAd > interval && ratedTime >= 0L) intervalMatch = true;
		} else if (type == 1 || type == 2) {
			if (now - lastAd > interval && (ratedTime > 0L || now - startTime > 300000L)) intervalMatch = true;
		}
		if (intervalMatch) {
			// The LevelPlay interstitial is preferred; the loaded house ad is the fallback.
			if (interstitialAd != null && interstitialAd.isAdReady()) {
				adType = type;
				interstitialAd.showAd(activity, "version2");
				return true;
			} else if (adFlow != null && adFlow.loadedAd != null) {
				adType = type;
				adFlow.show(activity);
				return true;
			}
		}
		return false;
	}
}
