/*
 * Wraps a loaded MaxInterstitialAd for the interstitial base class. Building it attaches an event
 * listener that reports state changes and display details back here. show displays the ad only
 * when the SDK says it is ready and the base show agrees. destroy detaches the listener and
 * releases the SDK ad before the base cleanup.
 */
package ads.max.bidding

import android.app.Activity
import com.applovin.mediation.ads.MaxInterstitialAd
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import ads.interstitial.InterstitialEventLogger
import pricefloor.FloorPolicy
import maxsdk.AdEvent

internal class MaxInterstitialController(
    var adInfo: AdEvent,
    eventLogger: InterstitialEventLogger,
    maxAd: MaxInterstitialAd,
    priceCeiling: FloorPolicy?,
    val clock: app.utils.Clock
) : InterstitialImpl(adInfo, eventLogger) {

    private var maxAd: MaxInterstitialAd? = maxAd
    val isReusable: Boolean = true

    init {
        maxAd.setListener(
            MaxInterstitialEventListener(
                this,
                eventLogger,
                priceCeiling
            )
        )
    }

    override fun destroy() {
        maxAd?.apply {
            setListener(null)
            destroy()
        }
        maxAd = null
        super.destroy()
    }

    override fun show(activity: Activity, placement: String): Boolean {
        // After destroy has cleared maxAd, show skips this block and returns false.
        maxAd?.let { ad ->
            if (ad.isReady && super.show(activity, placement)) {
                ad.showAd(placement, activity)
                return true
            }
        }
        return false
    }
}
