// Stand-in for the Glide image loader's com.bumptech.glide.RequestManager: load(model) starts a
// RequestBuilder for an image given as a file path, a content:// / file:// URI or an http(s) URL.
package com.bumptech.glide;

import android.content.Context;

public final class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String model) {
        return new RequestBuilder(context, model);
    }

    // Glide internals app/ads/interstitial/InterstitialAdManager.java reads (obfuscated names): a the
    // Glide this manager belongs to, b its context.
    public Glide a;
    public Context b;

    RequestManager(Glide glide, Context context) {
        this(context);
        this.a = glide;
        this.b = context;
    }
}
