// Stand-in for AndroidX AppCompat internal l.n_2 (a menu item): only the member
// app/ads/interstitial/StoreLinkClickListener.java calls.
package l;

public interface n_2 {
    boolean collapseActionView();
}
