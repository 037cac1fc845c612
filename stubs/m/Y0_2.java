// Stand-in for AndroidX AppCompat internal m.Y0_2 (the Toolbar's expanded action view presenter):
// only the member app/ads/interstitial/StoreLinkClickListener.java reads (b, the expanded item).
package m;

import l.n_2;

public class Y0_2 {
    public n_2 b;
}
