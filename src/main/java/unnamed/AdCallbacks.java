package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

/**
 * The ad manager's callbacks for the screen that attached it. LevelPlay reports here that its SDK is
 * initialised, and the house-ad engine keeps it as its listener, so that a closed house ad reaches
 * the manager and the screen.
 */
public final class AdCallbacks implements LevelPlayInitListener {
	public final AdManager adManager;
	public final AppCompatActivity activity;

	public AdCallbacks(AdManager adManager, AppCompatActivity activity) {
		this.adManager = adManager;
		this.activity = activity;
	}

	/**
	 * Initialisation is done once; the LevelPlay interstitial and the house ad start loading now.
	 */
	@Override
	public final void onInitSuccess(LevelPlayConfiguration configuration) {
		adManager.initialized = true;
		adManager.interstitialAd = new LevelPlayInterstitialAd("YOUR_LEVELPLAY_AD_UNIT_ID");
		adManager.interstitialAd.loadAd();
		adManager.loadAd(activity);
	}
}
