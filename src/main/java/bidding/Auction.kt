/*
 * Auction exposes a bid stage's type. BidderCallbacks is how a bid cache is told to forget a
 * network.
 */
package bidding

import app.ads.mediation.BidType
import com.lorrafen.ads.AdNetwork

/** A part of an auction of one bid format (pre- or post-bid). */
interface Auction {
    val bidType: BidType
}

/** A bid cache's side for the adapters' results. */
interface BidderCallbacks {
    /** Forgets the network's cached bid and loader. */
    fun addAdNetwork(adNetwork: AdNetwork)
}
