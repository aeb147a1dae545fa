/*
 * Wraps a loaded BidMachine interstitial as an auction entry that shows through the shared
 * InterstitialImpl base. On creation it attaches a forwarder, so the SDK's later events become
 * changeState calls on this object. Showing asks the base class first and starts the SDK ad only
 * if the base accepts. Destroying detaches and releases the SDK ad before the base is torn down.
 * After that, show returns false. The win and loss notices go to the AdRequest the ad was loaded
 * with.
 */
package bidmachine.ads

import android.app.Activity
import ads.interstitial.InterstitialEventLogger
import com.lorrafen.ads.controller.interstitial.InterstitialEventListener
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import impression.Bid
import impression.ImpressionInfo
import io.bidmachine.AdRequest
import interstitial.InterstitialAd2
import io.bidmachine.interstitial.InterstitialAd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

class BidMachineInterstitialAd(
    impressionInfo: ImpressionInfo,
    logger: InterstitialEventLogger,
    ad: InterstitialAd,
    private val request: AdRequest<*, *, *>
) : InterstitialImpl(
    ad = impressionInfo,
    analytics = logger
), InterstitialAd2 {

    /** As an auction's ad: its network and the price it pays, its states, showing while shown. */
    override val bid: Bid = Bid(impressionInfo.adNetwork, impressionInfo.paidUsd)
    /**
     * The inherited stateFlow, exposed as a coroutine Flow.
     */
    override val lifecycle: Flow<Int> get() = stateFlow.asFlow()
    override val isShowing: Boolean get() = isActive

    /** The listener type names no events (its one caller, the auction cycle's close-button job, is out of the build). */
    override fun addListener(listener: InterstitialEventListener) = Unit

    /**
     * Set to null by destroy. After that, show never reaches the base class or the SDK.
     */
    private var sdkAd: InterstitialAd?

    init {
        this.sdkAd = ad
        // This replaces the load callback that was listening to the same SDK ad. From here on,
        // only the forwarder receives its events.
        ad.setListener(BidMachineAdEventForwarder(this))
    }

    override fun destroy() {
        // The listener is cleared first, so the released ad cannot send more state changes to this
        // wrapper.
        sdkAd?.setListener(null)
        sdkAd?.destroy()
        sdkAd = null

        super.destroy()
    }

    override fun show(activity: Activity, adScene: String): Boolean {
        val ad = sdkAd
        // The base class decides whether showing may proceed, but only while the SDK ad is still
        // held.
        val showed = if (ad != null) {
            super.show(activity, adScene)
        } else {
            false
        }

        // The SDK ad is shown only after the base class has returned true.
        if (showed) {
            ad?.show()
        }

        return showed
    }

    /**
     * Always returns true after telling the request it lost the mediation.
     */
    override fun notifyLoss(): Boolean {
        request.notifyMediationLoss()
        return true
    }

    fun notifyWin(): Boolean {
        request.notifyMediationWin()
        return true
    }
}
