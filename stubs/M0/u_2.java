// Stand-in for Glide's internal load failure M0.u_2 (GlideException): the error a request listener
// is given when an image does not load; app/ads/interstitial/AdLoadCallback.java reads its message.
package M0;

public class u_2 extends Exception {
    public u_2(String message) {
        super(message);
    }
}
