/*
 * Gives a network's config and state for one bid format and finds its bid for a price. BidConfig
 * pairs an enabled flag with AuctionConfig's floor price, priority and ad unit config.
 */
package bidding

import adunit.AdUnitConfig
import app.ads.mediation.BidType
import bid.BidResult
import com.lorrafen.ads.AdNetwork

/** A network's side of a bid adapter: its config, state, and the ad unit it has for a price. */
interface BidProvider {
    val adNetwork: AdNetwork
    val adType: BidType
    val config: BidConfig
    val isEnabled: Boolean
    val isInitialized: Boolean

    /** The highest bid of the config not above [price], with its ad unit; null when there is none. */
    fun findBid(price: Double): Pair<BidResult, Any>?
}

interface BidConfig {
    val isEnabled: Boolean
    val auctionConfig: AuctionConfig
}

/** An auction's settings for one adapter: its floor price, priority (post-bid) and ad unit config. */
data class AuctionConfig(val floorPrice: Double, val priority: Int, val adUnitConfig: AdUnitConfig?)
