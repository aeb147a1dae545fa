/*
 * Immutable BidConfig value: enable flag, auction config, plus an ad unit id and string extras.
 */
package applovin

import networkconfig.AuctionConfig
import networkconfig.BidConfig

data class ApplovinBidConfigImpl(
    override val isEnabled: Boolean,
    val adUnitId: String,
    override val auctionConfig: AuctionConfig,
    val extraParams: Map<String, String>
) : BidConfig
