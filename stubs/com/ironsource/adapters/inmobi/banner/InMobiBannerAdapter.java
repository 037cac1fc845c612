// Stand-in for IronSource InMobi adapter class InMobiBannerAdapter: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package com.ironsource.adapters.inmobi.banner;

import com.inmobi.ads.InMobiBanner;

public class InMobiBannerAdapter {
    public static void a(InMobiBanner banner) {
    }
}
