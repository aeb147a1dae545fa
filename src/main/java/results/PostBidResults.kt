/*
 * A mutable holder whose value only update can change; null means there is no bid.
 */
package results

import bid.BidInfo

/** A load cycle's post-bid result: the bid of its last won auction, cleared when a load starts. */
class PostBidResults {
    var result: BidInfo? = null
        private set

    fun update(result: BidInfo?) {
        this.result = result
    }
}
