/*
 * Inneractive bid-type adapter fixed to one BidType at construction. Each `getSettings` call
 * returns the wrapper config's pre-bid or post-bid section to match that type.
 */
package ads.inneractive

import fyber.ads.FyberNetwork
import fyberbidconfig.InneractiveBidConfig
import inneractivebase.InneractiveBidTypeAdapterBase
import app.ads.mediation.BidType

internal class InneractiveBidTypeAdapter(
    private val bidType: BidType,
    inneractiveWrapper: FyberNetwork
) : InneractiveBidTypeAdapterBase(inneractiveWrapper) {

    override fun getBidType(): BidType = bidType

    override fun getSettings(): InneractiveBidConfig {
        return when (bidType) {
            BidType.PRE_BID -> wrapper.getConfig().getPreBidConfig()
            BidType.POST_BID -> wrapper.getConfig().getPostBidConfig()
        }
    }
}
