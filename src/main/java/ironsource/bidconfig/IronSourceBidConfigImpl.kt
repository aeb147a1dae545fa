/*
 * Holds the IronSource bid config values in a data class, so two configs are equal when all three
 * fields match.
 */
package ironsource.bidconfig

import adconfig.AuctionConfig
import java.util.TreeMap
import pricing.BidResult

data class IronSourceBidConfigImpl(
    override val isEnabled: Boolean,
    override val instanceIds: TreeMap<BidResult, String>,
    override val auctionConfig: AuctionConfig
) : IronSourceBidConfig
