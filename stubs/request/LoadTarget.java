// Stand-in for Glide's internal request target request.LoadTarget: the target a preloaded image is
// loaded into. app/ads/interstitial/InterstitialAdManager.java only creates it and hands it to
// RequestBuilder.w; nothing reads it.
package request;

public final class LoadTarget {
}
