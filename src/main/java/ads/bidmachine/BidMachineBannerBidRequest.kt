/*
 * Supplies the banner config used for BidMachine bidding, read from the initializer's config each
 * time it is accessed. The config is picked by type, and type is fixed to POST_BID in this final
 * class, so the getter always returns postBidBannerConfig.
 */
package ads.bidmachine

import app.ads.mediation.BidType
import bidmachine.BidMachineInitializer
import c9.BannerConfig
import z8.AdProviderBase

class BidMachineBannerBidRequest(
    val source: BidMachineInitializer
) : AdProviderBase(
    adProvider = source
) {

    override val type: BidType = BidType.POST_BID

    override val config: BannerConfig
        get() {
            val config = source.config
            return when (type) {
                BidType.PRE_BID -> config.preBidBannerConfig
                BidType.POST_BID -> config.postBidBannerConfig
            }
        }
}
