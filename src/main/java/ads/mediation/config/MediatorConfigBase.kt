package ads.mediation.config

import app.ads.mediation.AdNetworkUtils
import app.ads.mediation.BidType
import app.config.AdsConfigDto
import app.config.FirebaseFlags
import app.config.NetworkConfigDto
import app.values.validOrDefault
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import mediator.AuctionConfig
import mediator.BidConfig
import mediator.MediatorConfig
import pricing.LimitedPriceRange

/**
 * Contains base methods for working with config for bid / waterfall.
 * Each mediator must inherit from this and implement required methods.
 */
abstract class MediatorConfigBase<out T : BidConfig> {

    protected abstract val adType: AdType

    protected abstract val adNetwork: AdNetwork

    open fun isEligible(
        bidType: BidType,
        adsConfig: AdsConfigDto?,
        mediatorConfig: MediatorConfig,
        map: Map<*, *>
    ): Boolean = when (bidType) {
        BidType.PRE_BID -> AdNetworkUtils.isAllowedNetwork(adsConfig, adType, adNetwork)
        // Post-bid eligibility comes from the blocked-network check rather than the
        // allowed-network check used for pre-bid.
        BidType.POST_BID -> !AdNetworkUtils.isBlockedNetwork(adsConfig, adType, adNetwork)
    }

    protected companion object {
        fun getNetworkConfig(
            adsConfig: AdsConfigDto?,
            adType: AdType,
            bidType: BidType
        ): NetworkConfigDto? {
            // A null adsConfig or a missing per-type section yields null rather than an error.
            val result = when (adType) {
                AdType.BANNER -> {
                    val config = adsConfig?.banner
                    when (bidType) {
                        BidType.PRE_BID -> config?.preBidConfig
                        BidType.POST_BID -> config?.postBidConfig
                    }
                }
                AdType.INTERSTITIAL -> {
                    val config = adsConfig?.interstitial
                    when (bidType) {
                        BidType.PRE_BID -> config?.preBidConfig
                        BidType.POST_BID -> config?.postBidConfig
                    }
                }
                AdType.REWARDED -> {
                    val config = adsConfig?.rewarded
                    when (bidType) {
                        BidType.PRE_BID -> config?.preBidConfig
                        BidType.POST_BID -> config?.postBidConfig
                    }
                }
            }
            return result
        }

        /**
         * Build correct ad parameters for new network.
         *
         * Price floor calculates in next order:
         * 1) if firebase price is not valid and config price floor is not valid - get default value, which is 0.05 for banners and 1.0 for others
         * 2) if firebase price is not valid and config price floor is valid - get config price floor
         * 3) if firebase price is valid - get firebase price
         *
         * Timeout calculates in next order:
         * 1) if timeout is null - get 0
         * 2) if timeout is not null - get timeout
         *
         * Price range calculates in next order:
         * 1) if bid type is not post-bid or firebase price range is null - get null
         * 2) otherwise - firebase price range combined with the config price range
         */
        fun buildAdParams(
            adsConfig: AdsConfigDto?,
            firebaseFlags: FirebaseFlags?,
            adType: AdType,
            bidType: BidType
        ): AuctionConfig {
            // A null network config leaves the config price floor null, so pickPrice falls through
            // to the firebase value or the default.
            val networkConfig = getNetworkConfig(adsConfig, adType, bidType)
            val priceFloor = when (adType) {
                AdType.BANNER ->
                    pickPrice(
                        firebasePriceFloor = firebaseFlags?.bannerPriceFloor,
                        configPriceFloor = networkConfig?.priceFloor,
                        defaultPriceFloor = 0.05
                    )

                AdType.INTERSTITIAL ->
                    pickPrice(
                        firebasePriceFloor = firebaseFlags?.interstitialPriceFloor,
                        configPriceFloor = networkConfig?.priceFloor,
                        defaultPriceFloor = 1.0
                    )

                AdType.REWARDED ->
                    pickPrice(
                        firebasePriceFloor = firebaseFlags?.rewardedPriceFloor,
                        configPriceFloor = networkConfig?.priceFloor,
                        defaultPriceFloor = 1.0
                    )
            }

            // A missing or invalid per-type firebase timeout becomes 0.
            val timeout = validOrDefault(
                when (adType) {
                    AdType.BANNER -> firebaseFlags?.bannerTimeout
                    AdType.INTERSTITIAL -> firebaseFlags?.interstitialTimeout
                    AdType.REWARDED -> firebaseFlags?.rewardedTimeout
                },
                defaultValue = 0
            )

            // Only post-bid auctions get a price range; pre-bid always builds an AuctionConfig
            // with a null range.
            val firebasePriceRange = when {
                bidType != BidType.POST_BID -> {
                    null
                }

                else -> {
                    when (adType) {
                        AdType.BANNER -> firebaseFlags?.bannerPriceRange
                        AdType.INTERSTITIAL -> firebaseFlags?.interstitialPriceRange
                        AdType.REWARDED -> firebaseFlags?.rewardedPriceRange
                    }
                }
            }

            // The config range alone never produces a range: without a firebase range the result
            // stays null even when the config has one.
            val priceRange = firebasePriceRange?.let { firebaseRange ->
                val customRange = getNetworkConfig(adsConfig, adType, bidType)?.priceRange
                LimitedPriceRange.create(firebaseRange, customRange, emptySet())
            }

            return AuctionConfig(
                priceFloor = priceFloor,
                timeout = timeout,
                priceRange = priceRange
            )
        }

        private fun pickPrice(
            firebasePriceFloor: Double?,
            configPriceFloor: Double?,
            defaultPriceFloor: Double
        ): Double {
            // The firebase floor takes priority; when it is null or fails validation against 0.0,
            // the config floor is used, and when that is also invalid, the per-type default. For
            // example, a banner with no firebase or config floor gets 0.05.
            return validOrDefault(
                firebasePriceFloor,
                0.0,
                defaultValue = validOrDefault(configPriceFloor, defaultValue = defaultPriceFloor)
            )
        }
    }
}
