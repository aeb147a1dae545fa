/*
 * Turns the ads config into a PriceSet for one ad type and one bid type. Subclasses only choose
 * which price table getPrices reads. buildPriceSet parses that table into a map keyed by
 * BidResult, asks isEligible for a status based on that map, and builds ad parameters from the
 * matching pre-bid or post-bid bidder settings. adNetwork is set to InMobi here, and the
 * subclasses in these files do not override it.
 */
package ads.pricing

import ads.mediation.config.NonEmptyMapConfig
import ads.mediation.config.buildAdParams
import app.ads.mediation.BidType
import app.config.AdsConfigDto
import app.config.NetworksConfigDto
import bid.BidResult
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import mediator.MediatorConfig
import prices.PriceSet
import java.util.SortedMap
import java.util.TreeMap

internal abstract class BasePriceProvider(
    private val network: AdType
) : NonEmptyMapConfig<PriceSet>() {

    override val adNetwork: AdNetwork = AdNetwork.InMobi

    override fun getNetwork(): AdType = network

    fun buildPriceSet(
        adsConfig: AdsConfigDto?,
        mediatorConfig: MediatorConfig,
        bidType: BidType
    ): PriceSet {
        val prices = getPrices(adsConfig, bidType)

        // Prices that are not valid numbers are skipped
        val bidResultMap = TreeMap<BidResult, Long>()
        // Each value string is parsed as a Long. For example, 1.5 → "120" becomes BidResult(1.5) →
        // 120, while 2.0 → "abc" is dropped.
        prices?.forEach { (key, value) ->
            value.toLongOrNull()?.let {
                bidResultMap[BidResult(key)] = it
            }
        }

        // isEligible receives only the parsed entries, so a table that is missing or entirely
        // invalid reaches it as an empty map.
        val status = isEligible(
            bidType = bidType,
            adsConfig = adsConfig,
            mediatorConfig = mediatorConfig,
            bidResultMap = bidResultMap
        )

        val adParams = buildAdParams(
            adsConfig,
            findResult(adsConfig, bidType),
            network,
            bidType
        )

        return PriceSet(
            adParams,
            bidResultMap,
            status
        )
    }

    abstract fun getPrices(adsConfig: AdsConfigDto?, bidType: BidType): SortedMap<Double, String>?

    companion object {

        // Selects the bidder settings section passed to buildAdParams. It returns null when the
        // config, networks or bidding section is absent.
        @JvmStatic
        fun findResult(
            adsConfig: AdsConfigDto?,
            bidType: BidType
        ): NetworksConfigDto.BiddingConfig.BidderSettings? {
            return when (bidType) {
                BidType.PRE_BID -> {
                    adsConfig?.networks?.bidding?.preBid
                }

                BidType.POST_BID -> {
                    adsConfig?.networks?.bidding?.postBid
                }
            }
        }
    }
}
