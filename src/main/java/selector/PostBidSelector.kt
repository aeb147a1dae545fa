/*
 * Having reset means implementations may keep state across calls.
 */
package selector

import bid.BidResult

/** Decides, by a floor, whether a post-bid auction runs and whether the load cycle ends after it. */
interface PostBidSelector {
    fun shouldLoadPostBid(floor: BidResult): Boolean
    fun isEndOfCycle(floor: BidResult): Boolean
    fun reset()
}
