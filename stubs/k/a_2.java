// Stand-in for AndroidX AppCompat internal k.a_2: only the member app/ads/interstitial/
// StoreLinkClickListener.java calls.
package k;

public interface a_2 {
    void b();
}
