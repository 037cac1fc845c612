/*
 * Forwards BidMachine interstitial load and full-screen events to an ironSource
 * InterstitialAdListener and logs each callback. An impression maps to onAdOpened and a close maps
 * to onAdClosed, whatever the finished flag says. Load failures are typed by
 * BidMachineAdapter.getLoadErrorType. Unlike banner show failures, interstitial show failures are
 * forwarded with the BidMachine code and message.
 */
package com.ironsource.adapters.bidmachine.interstitial

import com.ironsource.adapters.bidmachine.BidMachineAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.logger.IronLog
import io.bidmachine.AdFullScreenListener
import io.bidmachine.AdListener
import java.util.Collections
import unnamed.d14
import unnamed.jl
import unnamed.te1

class BidMachineInterstitialListener(
    private val listener: InterstitialAdListener
) : AdListener<te1>, AdFullScreenListener<te1> {

    override fun onAdClicked(interstitialAd: te1) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    override fun onAdClosed(interstitialAd: te1, finished: Boolean) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }

    /**
     * Expiry is only logged, and nothing is reported to ironSource.
     */
    override fun onAdExpired(interstitialAd: te1) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun onAdImpression(interstitialAd: te1) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    override fun onAdLoadFailed(interstitialAd: te1, error: jl) {
        IronLog.ADAPTER_CALLBACK.verbose(String.format("Failed to load, errorCode = %s, errorMessage = %s", error.a, error.b))
        val type = BidMachineAdapter.getLoadErrorType(error)
        listener.onAdLoadFailed(type, error.a, error.b)
    }

    override fun onAdLoaded(interstitialAd: te1) {
        // A null auction result gives a null creativeId, while a result of another type would
        // throw ClassCastException here.
        val creativeId: CharSequence? = (interstitialAd.auctionResult as d14?)?.e
        IronLog.ADAPTER_CALLBACK.verbose(String.format("creativeId = %s", creativeId ?: ""))
        // An empty id is treated like a missing one and takes the no-argument success call.
        if (!creativeId.isNullOrEmpty()) {
            val map = Collections.singletonMap("creativeId", creativeId)
            listener.onAdLoadSuccess(map)
        } else {
            listener.onAdLoadSuccess()
        }
    }

    override fun onAdShowFailed(interstitialAd: te1, error: jl) {
        IronLog.ADAPTER_CALLBACK.verbose(String.format("Failed to show, errorCode = %s, errorMessage = %s", error.a, error.b))
        listener.onAdShowFailed(error.a, error.b)
    }
}
