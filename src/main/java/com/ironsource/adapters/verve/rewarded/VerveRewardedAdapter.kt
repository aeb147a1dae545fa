/*
 * Bridges LevelPlay rewarded-video calls to a HyBid rewarded ad. Bidding data comes from the
 * shared network adapter. loadAd checks zoneId and serverData, then builds the ad and prepares it
 * from the server data. showAd plays the ad only once it reports ready. The single rewardedAd
 * field is the state that load, availability, show and destroy all share, so showAd cannot succeed
 * until a load has produced a ready ad.
 */
package com.ironsource.adapters.verve.rewarded

import android.app.Activity
import android.content.Context

import com.ironsource.adapters.verve.VerveAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseRewardedVideo

import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd

/**
 * Rewarded instance of Verve's HyBid Network Adapter
 *
 * @param networkSettings Network settings for the adapter
 * @constructor Create a new rewarded instance of Verve's HyBid Network Adapter
 */
internal class VerveRewardedAdapter(networkSettings: NetworkSettings) :
    LevelPlayBaseRewardedVideo<VerveAdapter>(networkSettings) {

    /**
     * Null until loadAd passes both parameter checks, and null again after destroyAd; each
     * successful load replaces it with a new instance.
     */
    private var rewardedAd: HyBidRewardedAd? = null

    override fun collectBiddingData(
        adData: AdData?,
        context: Context,
        biddingDataCallback: BiddingDataCallback
    ) {
        IronLog.ADAPTER_API.verbose()
        // Copied to a local val so the null check smart-casts and the property is read only once.
        val networkAdapter = networkAdapter
        if (networkAdapter == null) {
            val errorStr = "Network adapter is null"
            biddingDataCallback.onFailure(errorStr)
            return
        }
        networkAdapter.collectBiddingData(biddingDataCallback)
    }

    override fun destroyAd(adData: AdData) {
        IronLog.ADAPTER_API.verbose()
        rewardedAd?.destroy()
        // Clearing the field makes isAdAvailable return false, so a later showAd fails with 1001.
        rewardedAd = null
    }

    /**
     * A missing ad and an ad not yet ready both give false.
     */
    override fun isAdAvailable(adData: AdData): Boolean = rewardedAd?.isReady == true

    override fun loadAd(
        adData: AdData,
        context: Context,
        listener: RewardedVideoAdListener
    ) {
        val zoneId = adData.getString("zoneId")
        IronLog.ADAPTER_API.verbose("zoneId = ${zoneId.orEmpty()}")
        // Null and empty zone IDs both fail with code 1002 before any ad object is created.
        if (zoneId.isNullOrEmpty()) {
            val errorMessage = String.format("Missing params - %s", "zoneId")
            IronLog.INTERNAL.error(errorMessage)
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1002,
                errorMessage,
            )
            return
        }

        val serverData = adData.getServerData()
        if (serverData.isNullOrEmpty()) {
            val errorMessage = String.format("Missing params - %s", "serverData")
            IronLog.INTERNAL.error(errorMessage)
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1002,
                errorMessage,
            )
            return
        }

        // Load and show events reach the LevelPlay listener through the VerveRewardedListener
        // wrapper, not as return values.
        rewardedAd = HyBidRewardedAd(
            context.applicationContext,
            zoneId,
            VerveRewardedListener(listener)
        )
        rewardedAd?.prepareAd(serverData)
    }

    override fun showAd(
        adData: AdData,
        activity: Activity,
        listener: RewardedVideoAdListener
    ) {
        IronLog.ADAPTER_API.verbose()
        if (!isAdAvailable(adData)) {
            listener.onAdShowFailed(1001, "Ad is not available")
            return
        }

        // The elvis branch runs only if rewardedAd became null after the availability check, and
        // it reports the same 1001 failure.
        rewardedAd?.show() ?: listener.onAdShowFailed(
            1001,
            "Ad is not available"
        )
    }
}
