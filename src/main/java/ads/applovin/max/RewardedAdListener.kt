/*
 * Relays MAX display callbacks for one shown rewarded ad to its RewardedController, each callback
 * passing its own numeric code to updateState. On display it also refreshes the ad's impression
 * record and notifies the price floor policy when one was given.
 */
package ads.applovin.max

import adholder.AdEventHolder
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.lorrafen.ads.AdType
import maxsdk.AdEvent
import maxsdk.AdEventComparator
import maxsdk.BundleFactory
import pricefloor.FloorPolicy

internal class RewardedAdListener(
    private val controller: RewardedController,
    private val adHolder: AdEventHolder,
    private val priceFloor: FloorPolicy?
) : RewardedListenerBase() {

    override fun onAdClicked(ad: MaxAd) {
        controller.updateState(5)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        controller.updateState(4)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        // The ad source goes into the shared extras only when non-null, and before the new event
        // is built, so the extras passed below already carry it.
        BundleFactory.adSource(ad)?.let {
            controller.adInfo.extras.putString("ad_source", BundleFactory.adSource(ad))
        }

        val newImpression = AdEvent.AdEventFactory.create(
            ad,
            controller.adInfo.adType,
            controller.adInfo.impressionId,
            controller.adInfo.loadStartMillis,
            controller.calendar.now(),
            controller.adInfo.customFloorData,
            controller.adInfo.customPlacement,
            controller.adInfo.extras
        )
        // The controller and the holder are both replaced only when the comparator reports a
        // difference, which keeps them pointing at the same AdEvent.
        if (!AdEventComparator.same(newImpression, controller.adInfo)) {
            controller.adInfo = newImpression
            adHolder.adInfo = newImpression
        }
        controller.updateState(3)
        // priceFloor is null when the loader ran with bidding enabled, so this call happens only
        // for non-bidding loads.
        priceFloor?.onAdShown(AdType.REWARDED)
    }

    override fun onAdHidden(ad: MaxAd) {
        controller.updateState(7)
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        controller.updateState(6)
    }

}
