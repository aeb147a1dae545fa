package bidmachine.ads

import android.app.Activity
import ads.interstitial.InterstitialEventLogger
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import impression.ImpressionInfo
import io.bidmachine.AdRequest
import io.bidmachine.interstitial.InterstitialAd

/**
 * Wraps a loaded BidMachine interstitial. The SDK ad is held until destroy and reports its events
 * through a forwarder.
 */
class BidMachineInterstitialAd(
    impressionInfo: ImpressionInfo,
    logger: InterstitialEventLogger,
    ad: InterstitialAd,
    private val request: AdRequest<*, *, *>
) : InterstitialImpl(
    ad = impressionInfo,
    analytics = logger
) {

    private var sdkAd: InterstitialAd?

    init {
        this.sdkAd = ad
        ad.setListener(BidMachineAdEventForwarder(this))
    }

    /**
     * The listener is cleared before destroy so that no forwarded event reaches this wrapper once
     * it is released.
     */
    override fun destroy() {
        sdkAd?.setListener(null)
        sdkAd?.destroy()
        sdkAd = null

        super.destroy()
    }

    override fun show(activity: Activity, adScene: String): Boolean {
        // A local copy keeps the null check and the later call on the same instance.
        val ad = sdkAd
        val showed = if (ad != null) {
            super.show(activity, adScene)
        } else {
            false
        }

        // The SDK ad is shown only after the base show succeeds, and never when the ad was already
        // destroyed.
        if (showed) {
            ad?.show()
        }

        return showed
    }

    /**
     * Loss and win are reported on the request that loaded this ad, and both always return true.
     */
    fun notifyLoss(): Boolean {
        request.notifyMediationLoss()
        return true
    }

    fun notifyWin(): Boolean {
        request.notifyMediationWin()
        return true
    }
}
