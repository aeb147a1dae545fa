/*
 * Forwards InMobi interstitial events for one placement to LevelPlay's interstitial listener. It
 * also defines errorType, which both InMobi listeners use to class load failures.
 */
package com.ironsource.adapters.custom.levelplayinmobi.listeners

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.utils.ErrorBuilder

/**
 * Passes InMobi's interstitial events for one placement on to LevelPlay's listener.
 */
internal class InMobiInterstitialListener(
    private val listener: InterstitialAdListener,
    private val placementId: String
) : InterstitialAdEventListener() {

    override fun onAdLoadSucceeded(ad: InMobiInterstitial, info: AdMetaInfo) {
        IronLog.ADAPTER_CALLBACK.verbose("placementId = $placementId")
        // Load success passes on no ad object, and the AdMetaInfo is dropped.
        listener.onAdLoadSuccess()
    }

    override fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
        IronLog.ADAPTER_CALLBACK.verbose("placementId = $placementId, error = ${status.message}")
        val error = ErrorBuilder.buildLoadFailedError(status.message)
        // The error code and message are built from InMobi's status message, while errorType picks
        // the type from its status code.
        listener.onAdLoadFailed(errorType(status), error.errorCode, error.errorMessage)
    }

    override fun onAdDisplayed(ad: InMobiInterstitial, info: AdMetaInfo) {
        IronLog.ADAPTER_CALLBACK.verbose("placementId = $placementId")
        // Display reports only opened; show success waits for the separate impression callback, so
        // a display with no impression never reaches onAdShowSuccess.
        listener.onAdOpened()
    }

    override fun onAdImpression(ad: InMobiInterstitial) {
        listener.onAdShowSuccess()
    }

    override fun onAdDisplayFailed(ad: InMobiInterstitial) {
        IronLog.ADAPTER_CALLBACK.verbose("placementId = $placementId")
        // InMobi gives no detail here, so the failure always carries the fixed code 508 and the
        // same message.
        listener.onAdShowFailed(508, "InMobi ad display failed")
    }

    override fun onAdClicked(ad: InMobiInterstitial, params: Map<Any, Any>) {
        listener.onAdClicked()
    }

    override fun onAdDismissed(ad: InMobiInterstitial) {
        IronLog.ADAPTER_CALLBACK.verbose("placementId = $placementId")
        // Dismissal is the only path to onAdClosed.
        listener.onAdClosed()
    }
}

/**
 * No fill is told apart from other load failures.
 */
internal fun errorType(status: InMobiAdRequestStatus): AdapterErrorType =
    if (status.statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL) {
        // Example: a NO_FILL status gives the no-fill type; any other status code gives internal.
        AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL
    } else {
        AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL
    }
