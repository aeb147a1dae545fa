/*
 * Inneractive bid adapter for rewarded ads whose bid type is fixed at construction. `getSettings`
 * reads the wrapper config once per call and returns its pre-bid or post-bid section to match that
 * type.
 */
package ads.inneractive

import fyber.ads.FyberNetwork
import fyberbidconfig.InneractiveBidConfig
import inneractivebase.InneractiveBidAdapter
import app.ads.mediation.BidType

internal class InneractiveRewardedBidAdapter(
    private val bidType: BidType,
    inneractiveWrapper: FyberNetwork
) : InneractiveBidAdapter(inneractiveWrapper) {

    override fun getBidType(): BidType = bidType

    override fun getSettings(): InneractiveBidConfig {
        val config = wrapper.getConfig()
        return when (bidType) {
            BidType.PRE_BID -> config.getPreBidConfig()
            BidType.POST_BID -> config.getPostBidConfig()
        }
    }
}
