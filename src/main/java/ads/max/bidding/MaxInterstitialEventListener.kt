/*
 * Turns MAX SDK interstitial callbacks into numbered controller state changes. On display it
 * stores the ad source in the current event's extras. It then rebuilds the ad event from the
 * displayed ad and swaps the new event into both the controller and the logger only if the two
 * differ. Last, it tells the price ceiling policy about the impression when one was supplied.
 */
package ads.max.bidding

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.lorrafen.ads.AdType
import ads.interstitial.InterstitialEventLogger
import pricefloor.FloorPolicy
import maxsdk.AdEvent
import maxsdk.AdEventComparator
import maxsdk.BundleFactory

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
        // The ad source is read twice, and its second result is the one that gets stored.
        if (BundleFactory.adSource(ad) != null) {
            controller.adInfo.extras.putString("ad_source", BundleFactory.adSource(ad))
        }
        // Create a new event
        val old = controller.adInfo
        // Network-derived fields come from the displayed ad. Type, impression id, load start,
        // floor data, placement and extras are copied from the old event, so the new event also
        // keeps the ad_source just stored. The load time is set to the moment of display.
        val new = AdEvent.AdEventFactory.create(ad,
            adType = old.adType,
            impressionId = old.impressionId,
            loadStartMillis = old.loadStartMillis,
            loadTime = controller.clock.now(),
            customFloorData = old.customFloorData,
            customPlacement = old.customPlacement,
            extras = old.extras
        )
        if (!AdEventComparator.same(new, old)) {
            controller.adInfo = new
            eventLogger.ad = new.toImpressionInfo()
        }
        // 3: displayed
        controller.changeState(3)
        priceCeiling?.onAdShown(AdType.INTERSTITIAL)
    }

    override fun onAdHidden(ad: MaxAd) {
        // 6: hidden
        controller.changeState(6)
    }
}
