// Stand-in for Unity Ads SDK class BannerView: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package com.unity3d.services.banners;

public class BannerView {
    public static void a(BannerView view) {
    }
}
