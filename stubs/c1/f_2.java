// Stand-in for Glide's internal request listener c1.f_2 (RequestListener): only the members
// app/ads/interstitial/AdLoadCallback.java implements. a(resource) is told that the image loaded,
// h(error) that it did not.
package c1;

import M0.u_2;

public interface f_2 {
    void a(Object resource);

    void h(u_2 error);
}
