// Stand-in for ad-SDK internal class OmidAdTracker (the OMID tracker of an ad): only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

import com.iab.omid.library.appodeal.adsession.AdSession;

public class OmidAdTracker implements AdTracker {
    public AdSession adSession;

    public static void logEvent(String event) {
    }

    public void onError(AdError error) {
    }
}
