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
    impressionInfo = impressionInfo,
    eventGenerator = logger
) {

    private var ad: InterstitialAd?

    init {
        this.ad = ad
        ad.setListener(BidMachineAdEventForwarder(this))
    }

    /**
     * The listener is cleared before destroy so that no forwarded event reaches this wrapper once
     * it is released.
     */
    override fun destroy() {
        ad?.setListener(null)
        ad?.destroy()
        ad = null

        super.destroy()
    }

    override fun show(activity: Activity, adScene: String): Boolean {
        // A local copy keeps the null check and the later call on the same instance.
        val ad = ad
        val showed = if (ad != null) {
            super.show(
                activity = activity,
                adScene = adScene
            )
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
    override fun notifyLoss(): Boolean {
        request.notifyMediationLoss()
        return true
    }

    override fun notifyWin(): Boolean {
        request.notifyMediationWin()
        return true
    }
}
