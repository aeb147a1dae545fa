/*
 * Holds one Ogury bid stage's settings: an enable switch, its auction config and an untyped sorted
 * map of ad units.
 */
package ogury2

import bidding.AuctionConfig
import bidding.BidConfig
import java.util.TreeMap

data class OguryBidConfig(
    override val isEnabled: Boolean,
    override val auctionConfig: AuctionConfig,
    val adUnits: TreeMap<*, *>
) : BidConfig {

    override fun toString(): String =
        "OguryBidConfigImpl(isEnabled=$isEnabled, auctionConfig=$auctionConfig, adUnits=$adUnits)"
}
