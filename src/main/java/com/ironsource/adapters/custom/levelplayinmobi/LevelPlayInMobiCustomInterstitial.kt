/*
 * Loads, shows and releases an InMobi interstitial for LevelPlay. loadAd checks the placement id
 * and builds an InMobiInterstitialListener on the calling thread. Then, on the UI thread, it gets
 * the interstitial from InMobiMedia and loads it with the shared extras. showAd and isAdAvailable
 * both read the same inMobiInterstitial, so an ad can be shown only after a load has stored one
 * and the SDK reports it ready.
 */
package com.ironsource.adapters.custom.levelplayinmobi

import android.app.Activity
import android.content.Context

import androidx.annotation.Keep

import com.inmobi.ads.InMobiInterstitial
import com.ironsource.adapters.custom.levelplayinmobi.listeners.InMobiInterstitialListener
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.ironsource.mediationsdk.utils.ErrorBuilder
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseInterstitial

/**
 * Responsible for handling of interstitial
 */
@Keep
class LevelPlayInMobiCustomInterstitial(
    networkSettings: NetworkSettings
) : LevelPlayBaseInterstitial<LevelPlayInMobiCustomAdapter>(networkSettings) {

    /**
     * Set by loadAd and cleared by destroyAd, both on the UI thread. A null value means there is
     * no ad, and isAdAvailable then returns false.
     */
    private var inMobiInterstitial: InMobiInterstitial? = null

    override fun loadAd(adData: AdData, context: Context, interstitialAdListener: InterstitialAdListener) {
        val placementId = adData.getString(LevelPlayInMobiCustomAdapter.PLACEMENT_ID)

        // A null result fails the load before any InMobi object is created.
        val placementIdLong = parseToLong(placementId)

        if (placementIdLong == null) {
            IronLog.ADAPTER_API.error("Invalid placement_id")
            interstitialAdListener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                508,
                "Invalid placement_id"
            )
            return
        }

        IronLog.ADAPTER_API.verbose("create InMobi ad with placement_id: <$placementId>")
        val interstitialListener = InMobiInterstitialListener(interstitialAdListener, placementId!!)

        LevelPlay.postOnUIThread {
            inMobiInterstitial = InMobiMedia.getInterstitial(context, placementIdLong, interstitialListener)

            IronLog.ADAPTER_API.verbose("loadInterstitial InMobi ad with placement:<$placementIdLong>")

            // Exceptions from setExtras or load are reported through onAdLoadFailed with the
            // ErrorBuilder message, so they do not escape the posted task.
            try {
                inMobiInterstitial?.setExtras(LevelPlayInMobiCustomAdapter.extrasMap)
                inMobiInterstitial?.load()
            } catch (e: Exception) {
                val error = ErrorBuilder.buildLoadFailedError("InMobiAdapter loadInterstitial exception ${e.message}")
                interstitialAdListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, error.errorCode, error.errorMessage)
            }
        }
    }

    override fun showAd(adData: AdData, activity: Activity, interstitialAdListener: InterstitialAdListener) {
        // Readiness is checked on the calling thread and only the show call is posted. An ad that
        // is not ready fails at once with code 508.
        if (isAdAvailable(adData)) {
            LevelPlay.postOnUIThread { inMobiInterstitial?.show() }
        } else {
            IronLog.ADAPTER_API.error("isReady condition failed")
            interstitialAdListener.onAdShowFailed(508, "Ad not ready")
        }
    }

    override fun isAdAvailable(adData: AdData): Boolean {
        return inMobiInterstitial?.isReady ?: false
    }

    override fun destroyAd(adData: AdData) {
        // Only the reference is dropped, so the next loadAd stores a new interstitial.
        LevelPlay.postOnUIThread { inMobiInterstitial = null }
    }
}
