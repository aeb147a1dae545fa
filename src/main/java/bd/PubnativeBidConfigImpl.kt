/*
 * Data holder implementing BidConfig, with zoneIds kept as a key-sorted TreeMap.
 */
package bd

import h9.AuctionConfig
import h9.BidConfig
import java.util.TreeMap

data class PubnativeBidConfigImpl(
    override val isEnabled: Boolean,
    override val auctionConfig: AuctionConfig,
    val zoneIds: TreeMap<*, *>
) : BidConfig
