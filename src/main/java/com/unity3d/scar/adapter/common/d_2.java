/*
 * Declares three operations, each taking a Context, a ScarAdRequest and a handler for the matching
 * kind of ad. a takes a rewarded handler and c an interstitial handler. b takes a banner handler
 * plus the BannerView and an int width and height.
 */
package com.unity3d.scar.adapter.common;

import adrequest.ScarAdRequest;

import android.content.Context;

import androidx.annotation.NonNull;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

/**
 * Scar adapter operations for rewarded, banner and interstitial ads.
 */
public interface d_2 {

    void a(@NonNull Context context,
           @NonNull ScarAdRequest adRequest,
           ScarRewardedAdHandler scarManager);

    void b(@NonNull Context context,
           @NonNull BannerView bannerView,
           @NonNull ScarAdRequest adRequest, int width, int height,
           ScarBannerAdHandler scarManager);

    void c(@NonNull Context context,
           @NonNull ScarAdRequest adRequest,
           ScarInterstitialAdHandler scarManager);
}
