/*
 * Translates HyBid rewarded callbacks into LevelPlay's rewarded listener calls, turning each HyBid
 * event into one or two LevelPlay calls.
 */
package com.ironsource.adapters.verve.rewarded

import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.utils.ErrorBuilder

import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd

/**
 * Passes HyBid's rewarded events on to LevelPlay's listener for the load it was made for.
 */
internal class VerveRewardedListener(
    private val listener: RewardedVideoAdListener
) : HyBidRewardedAd.Listener {

    override fun onRewardedLoaded() {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdLoadSuccess()
    }

    override fun onRewardedLoadFailed(error: Throwable?) {
        IronLog.ADAPTER_CALLBACK.verbose("error = ${error?.message}")
        // Every failure is typed internal, with no separate no-fill case. A null throwable still
        // fails the load, and the builder then gets a null message.
        val loadError = ErrorBuilder.buildLoadFailedError(error?.message)
        listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, loadError.errorCode, loadError.errorMessage)
    }

    override fun onRewardedOpened() {
        IronLog.ADAPTER_CALLBACK.verbose()
        // Opening also stands for the impression: it reports opened and then show success, in that
        // order.
        listener.onAdOpened()
        listener.onAdShowSuccess()
    }

    override fun onRewardedClick() {
        listener.onAdClicked()
    }

    override fun onReward() {
        // The reward is passed on whenever HyBid sends it, separately from the close callback.
        listener.onAdRewarded()
    }

    override fun onRewardedClosed() {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }
}
