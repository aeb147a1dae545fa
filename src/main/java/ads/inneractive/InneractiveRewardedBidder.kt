/*
 * Inneractive bidder bound to one BidType. Both factory methods build a new adapter with that same
 * type and wrapper, so the bidder and both of its adapters select the same pre-bid or post-bid
 * config section.
 */
package ads.inneractive

import fyber.ads.FyberNetwork
import fyberbidconfig.InneractiveBidConfig
import inneractivebase.InneractiveBidAdapter
import inneractivebase.InneractiveBidTypeAdapterBase
import inneractivebase.InneractiveBidder
import app.ads.mediation.BidType

internal class InneractiveRewardedBidder(
    private val bidType: BidType,
    inneractiveWrapper: FyberNetwork
) : InneractiveBidder(bidType, inneractiveWrapper) {

    override fun getSettings(): InneractiveBidConfig {
        val config = wrapper.getConfig()
        return when (bidType) {
            BidType.PRE_BID -> config.getPreBidConfig()
            BidType.POST_BID -> config.getPostBidConfig()
        }
    }

    override fun getBidType(): BidType = bidType

    override fun createRewardedBidAdapter(): InneractiveBidAdapter {
        return InneractiveRewardedBidAdapter(bidType, wrapper)
    }

    override fun createInterstitialBidAdapter(): InneractiveBidTypeAdapterBase {
        return InneractiveBidTypeAdapter(bidType, wrapper)
    }

}
