package ads.max.bidding

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.lorrafen.ads.AdType
import ads.interstitial.InterstitialEventLogger
import ads.floor.FloorPolicy
import ads.max.utils.AdEvent.Companion.create
import ads.max.utils.AdEventComparator
import ads.max.utils.sourceOf

/**
 * Maps MAX display callbacks to controller states: 3 displayed, 4 display failed, 5 clicked, 6
 * hidden.
 */
internal class MaxInterstitialEventListener(
    private val controller: MaxInterstitialController,
    private val eventLogger: InterstitialEventLogger,
    private val priceCeiling: FloorPolicy?
) : DefaultMaxAdListener() {

    override fun onAdClicked(ad: MaxAd) {
        // 5: clicked
        controller.changeState(5)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        // 4: display failed
        controller.changeState(4)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        // sourceOf is called twice, and its second result is the one that gets stored.
        if (ad.sourceOf() != null) {
            controller.adInfo.extras.putString("ad_source", ad.sourceOf())
        }
        // Create a new event
        val old = controller.adInfo
        // Rebuilds the event with the display time as loadTime; the logger gets the new event only
        // when it differs from the loaded one.
        val new = ad.create(
            adType = old.adType,
            impressionId = old.impressionId,
            requestTime = old.requestTime,
            loadTime = controller.clock.now(),
            floorInfo = old.floorInfo,
            adUnitId = old.adUnitId,
            extras = old.extras
        )
        if (!AdEventComparator.isSame(new, old)) {
            controller.adInfo = new
            eventLogger.ad = new
        }
        // 3: displayed
        controller.changeState(3)
        // The ceiling policy is notified only with bidding off, because the loader passes null
        // otherwise.
        priceCeiling?.onDisplayed(AdType.INTERSTITIAL)
    }

    override fun onAdHidden(ad: MaxAd) {
        // 6: hidden
        controller.changeState(6)
    }
}
