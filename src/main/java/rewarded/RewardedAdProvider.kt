/*
 * Supplies the BidMachine rewarded price configuration that matches this provider's bid type, read
 * fresh from the initializer's config on each call.
 */
package rewarded

import adprovider.AdProviderBase
import app.ads.mediation.BidType
import app.bidmachine.BidMachineConfig
import bidmachine.BidMachineInitializer
import priceconfig.AdPriceConfig

class RewardedAdProvider(
    override val adType: BidType,
    val adSettings: BidMachineInitializer
) : AdProviderBase(adSettings) {

    override fun getPriceConfig(): AdPriceConfig {
        val config: BidMachineConfig = adSettings.getConfig()
        // Ordinal 0 selects the pre-bid config and 1 the post-bid config; any other BidType
        // constant throws NoWhenBranchMatchedException.
        when (adType.ordinal) {
            0 -> {
                return config.getPreBidRewardedConfig()
            }

            1 -> {
                return config.getPostBidRewardedConfig()
            }

            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }
}
