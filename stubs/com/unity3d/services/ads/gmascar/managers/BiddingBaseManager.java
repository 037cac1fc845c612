// Stand-in for Unity Ads SDK internal class BiddingBaseManager: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package com.unity3d.services.ads.gmascar.managers;

public class BiddingBaseManager {
    public static void c(BiddingBaseManager manager) {
    }
}
