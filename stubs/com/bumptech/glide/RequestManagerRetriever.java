// Stand-in for Glide's internal request manager retriever (the type of Glide.e): c(activity) gives
// the RequestManager for an activity. Called by app/ads/interstitial/InterstitialAdManager.java.
package com.bumptech.glide;

import android.app.Activity;

public final class RequestManagerRetriever {

    private final Glide glide;

    RequestManagerRetriever(Glide glide) {
        this.glide = glide;
    }

    public RequestManager c(Activity activity) {
        return new RequestManager(glide, activity);
    }
}
