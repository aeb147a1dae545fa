/*
 * Maps each InMobi banner callback one to one onto LevelPlay's banner listener, and logs the
 * placement id on load results. Load failures go through the shared errorType, which classes them
 * as no fill or internal.
 */
package com.ironsource.adapters.custom.levelplayinmobi.listeners

import android.widget.FrameLayout

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.utils.ErrorBuilder

/**
 * Passes InMobi's banner events for one placement on to LevelPlay's listener; a loaded banner is
 * handed over with the layout params it is to be placed with.
 */
internal class InMobiBannerListener(
    private val listener: BannerAdListener,
    private val placementId: String,
    private val layoutParams: FrameLayout.LayoutParams
) : BannerAdEventListener() {

    override fun onAdLoadSucceeded(ad: InMobiBanner, info: AdMetaInfo) {
        IronLog.ADAPTER_CALLBACK.verbose("placementId = $placementId")
        // The InMobi banner itself is handed up as the ad view, with the layout params fixed when
        // this listener was built.
        listener.onAdLoadSuccess(ad, layoutParams)
    }

    override fun onAdLoadFailed(ad: InMobiBanner, status: InMobiAdRequestStatus) {
        IronLog.ADAPTER_CALLBACK.verbose("placementId = $placementId, error = ${status.message}")
        val error = ErrorBuilder.buildLoadFailedError(status.message)
        // The LevelPlay error code and message come from InMobi's status message; only the error
        // type depends on the status code.
        listener.onAdLoadFailed(errorType(status), error.errorCode, error.errorMessage)
    }

    override fun onAdImpression(ad: InMobiBanner) {
        // InMobi's impression, not its display callback, is what counts as LevelPlay's show
        // success.
        listener.onAdShowSuccess()
    }

    override fun onAdClicked(ad: InMobiBanner, params: Map<Any, Any>) {
        listener.onAdClicked()
    }

    override fun onAdDisplayed(ad: InMobiBanner) {
        listener.onAdScreenPresented()
    }

    override fun onAdDismissed(ad: InMobiBanner) {
        listener.onAdScreenDismissed()
    }

    override fun onUserLeftApplication(ad: InMobiBanner) {
        listener.onAdLeftApplication()
    }
}
