/*
 * Forwards BidMachine banner ad events to an ironSource BannerAdListener and logs each callback. A
 * successful load passes the ad with the fixed layout params, plus a creativeId map when the
 * auction result carries one. Load failures are mapped to an ironSource error type by
 * BidMachineAdapter. Expiry and show failures are only logged.
 */
package com.ironsource.adapters.bidmachine.banner

import android.widget.FrameLayout
import com.ironsource.adapters.bidmachine.BidMachineAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.logger.IronLog
import io.bidmachine.AdListener
import java.util.Collections
import unnamed.d14
import unnamed.hm
import unnamed.jl

class BidMachineBannerListener(
    private val listener: BannerAdListener,
    private val layoutParams: FrameLayout.LayoutParams
) : AdListener<hm> {

    override fun onAdClicked(ad: hm) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    override fun onAdExpired(ad: hm) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun onAdImpression(ad: hm) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    override fun onAdLoadFailed(ad: hm, error: jl) {
        IronLog.ADAPTER_CALLBACK.verbose(String.format("Failed to load, errorCode = %s, errorMessage = %s", error.a, error.b))
        val type = BidMachineAdapter.getLoadErrorType(error)
        listener.onAdLoadFailed(type, error.a, error.b)
    }

    override fun onAdLoaded(ad: hm) {
        // A null auction result leaves creativeId null, while a non-null result of any type other
        // than d14 throws ClassCastException here.
        var creativeId: CharSequence? = (ad.auctionResult as d14?)?.e
        IronLog.ADAPTER_CALLBACK.verbose(String.format("creativeId = %s", creativeId ?: ""))
        // A null id and an empty id both take the plain success call below, so the listener never
        // receives an empty creativeId entry.
        if (!creativeId.isNullOrEmpty()) {
            val map = Collections.singletonMap("creativeId", creativeId)
            listener.onAdLoadSuccess(ad, layoutParams, map)
            return
        }
        listener.onAdLoadSuccess(ad, layoutParams)
    }

    override fun onAdShowFailed(ad: hm, error: jl) {
        IronLog.ADAPTER_CALLBACK.verbose(String.format("Failed to show, errorCode = %s, errorMessage = %s", error.a, error.b))
    }
}
