/*
 * Defines the IronSource bidding config, which adds a price-sorted map of instance ids, with a
 * factory for a default instance.
 */
package ironsource.bidconfig

import adconfig.AuctionConfig
import adconfig.BidConfig
import java.util.SortedMap
import java.util.TreeMap
import pricing.BidResult

interface IronSourceBidConfig : BidConfig {

    /**
     * Instance ids keyed by bid price.
     */
    val instanceIds: SortedMap<BidResult, String>

    companion object Factory {
        /**
         * Create new [IronSourceBidConfig] instance.
         */
        fun create(): IronSourceBidConfigImpl {
            // reverseOrder makes iteration run from the highest bid price down to the lowest.
            val instanceIds = TreeMap<BidResult, String>(reverseOrder())
            val isEnabled = false
            // The default instance is disabled, has no instance ids and is built with
            // AuctionConfig(0.0, 0, null).
            return IronSourceBidConfigImpl(
                auctionConfig = AuctionConfig(0.0, 0, null),
                instanceIds = instanceIds,
                isEnabled = isEnabled
            )
        }
    }
}
