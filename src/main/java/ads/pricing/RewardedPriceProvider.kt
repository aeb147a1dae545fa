/*
 * Supplies rewarded price tables to BasePriceProvider, reading the pre-bid or post-bid section of
 * the ads config depending on the bid type.
 */
package ads.pricing

import app.ads.mediation.BidType
import app.config.AdsConfigDto
import com.lorrafen.ads.AdType
import java.util.SortedMap

internal class RewardedPriceProvider(adType: AdType) : BasePriceProvider(adType) {

    /**
     * Returns null if any link in the config chain is missing, and buildPriceSet then ends up with
     * an empty price map.
     */
    override fun getPrices(adsConfig: AdsConfigDto?, bidType: BidType): SortedMap<Double, String>? {
        return when (bidType) {
            BidType.PRE_BID -> {
                adsConfig?.networks?.bidding?.preBid?.rewardedPrices
            }

            BidType.POST_BID -> {
                adsConfig?.networks?.bidding?.postBid?.rewardedPrices
            }
        }
    }
}
