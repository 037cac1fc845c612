// Stand-in for the Glide image loader's com.bumptech.glide.Glide (public API only): with(context)
// gives the RequestManager that loads images into views for that context (an Activity or any other
// Context).
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    // Glide internals app/ads/interstitial/InterstitialAdManager.java calls (obfuscated names):
    // b(context) gives the Glide of a context, e its request manager retriever.
    public final RequestManagerRetriever e = new RequestManagerRetriever(this);

    public static Glide b(Context context) {
        return new Glide();
    }
}
