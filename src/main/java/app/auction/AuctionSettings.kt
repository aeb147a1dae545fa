/*
 * Declares the settings every auction reads: on/off and wait switches, the placement set, the
 * retry list and per-stage configs.
 */
package app.auction

import app.config3.MediatorConfig
import app.config3.PriceCeilingConfigImpl
import bidding.Limits
import bidding.PartnerItem

internal interface AuctionSettings {

    val isEnabled: Boolean

    val shouldWaitMediator: Boolean

    val placements: Set<String>

    /**
     * This is an exact set lookup, so an empty placement set matches nothing.
     */
    fun hasPlacement(placement: String): Boolean {
        return placement in placements
    }

    val shouldWaitPostBid: Boolean

    val retryStrategy: List<Long>

    val preBidConfig: Limits

    val mediatorConfig: MediatorConfig

    val postBidConfig: PartnerItem

    val threadCountLimit: Int?

    val priceCeiling: PriceCeilingConfigImpl

    val firstInitDelaySec: Int
}
