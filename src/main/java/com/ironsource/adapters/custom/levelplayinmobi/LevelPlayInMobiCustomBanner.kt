/*
 * Loads and destroys an InMobi banner for LevelPlay. loadAd rejects a placement id that
 * parseToLong returns null for, and builds centered layout params from the requested size. Then,
 * on the UI thread, it creates the banner through InMobiMedia, attaches an InMobiBannerListener
 * and starts the load with the shared extras. The banner stays in inMobiBanner until destroyAd
 * releases it on the UI thread.
 */
package com.ironsource.adapters.custom.levelplayinmobi

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.inmobi.ads.InMobiBanner
import com.ironsource.adapters.custom.levelplayinmobi.listeners.InMobiBannerListener
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.ironsource.mediationsdk.utils.ErrorBuilder
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseBanner

@Keep
class LevelPlayInMobiCustomBanner(
    networkSettings: NetworkSettings
) : LevelPlayBaseBanner<LevelPlayInMobiCustomAdapter>(networkSettings) {

    /**
     * Written and cleared only inside UI-thread posts, so load and destroy reach it on the same
     * thread.
     */
    private var inMobiBanner: InMobiBanner? = null

    override fun loadAd(
        adData: AdData,
        activity: Activity,
        bannerSize: ISBannerSize,
        bannerAdListener: BannerAdListener
    ) {
        val placementId = adData.getString(LevelPlayInMobiCustomAdapter.PLACEMENT_ID)

        val placementIdLong = parseToLong(placementId)
        if (placementIdLong == null) {
            IronLog.ADAPTER_API.error("Invalid placement_id")
            bannerAdListener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                508,
                "Invalid placement_id"
            )
            return
        }

        // The pixel size is used only for the container layout params handed to the listener. The
        // banner itself gets the dp width and height from ISBannerSize.
        val width = LevelPlay.dpToPixels(bannerSize.width)
        val height = LevelPlay.dpToPixels(bannerSize.height)
        val layoutParams = FrameLayout.LayoutParams(width, height).apply { gravity = Gravity.CENTER }

        LevelPlay.postOnUIThread {
            val inMobiBannerListener = InMobiBannerListener(bannerAdListener, placementId!!, layoutParams)

            inMobiBanner = InMobiMedia.getBanner(activity, placementIdLong).apply {
                setListener(inMobiBannerListener)
                setBannerSize(bannerSize.width, bannerSize.height)
            }

            IronLog.ADAPTER_API.verbose("loadBanner InMobi ad")

            // Exceptions from setExtras or load become an onAdLoadFailed callback, so they do not
            // escape the posted task.
            try {
                inMobiBanner?.setExtras(LevelPlayInMobiCustomAdapter.extrasMap)
                inMobiBanner?.load()
            } catch (e: Exception) {
                val error = ErrorBuilder.buildLoadFailedError("InMobiAdapter loadBanner exception ${e.message}")
                bannerAdListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, error.errorCode, error.errorMessage)
            }
        }
    }

    override fun destroyAd(adData: AdData) {
        IronLog.ADAPTER_API.verbose("destroyBanner InMobi ad")

        LevelPlay.postOnUIThread {
            inMobiBanner?.destroy()
            // Clearing the field lets the next loadAd create a new banner.
            inMobiBanner = null
        }
    }
}
