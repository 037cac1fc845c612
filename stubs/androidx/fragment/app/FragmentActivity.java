// Stand-in for AndroidX Fragment androidx.fragment.app.FragmentActivity: app/ads/interstitial/
// InterstitialAdManager.java only asks whether an activity is one and calls isDestroyed() on it,
// which android.app.Activity has.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
