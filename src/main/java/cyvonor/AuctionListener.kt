/*
 * Callbacks for an auction's life: a start with its impression id and start time, then a finish of
 * one of two kinds. The kind depends on whether unfinished bids are kept for the next auction.
 */
package cyvonor

import bidding.AdResult
import bidding.PartnerItem
import impression.ImpressionId

/** Told of an auction's start and of its winner (null: none) at its end. */
interface AuctionListener {
    fun onAuctionStart(impressionId: ImpressionId, startTime: Long)

    /** [issue]: why the bids still loading end (a show or the timeout), if any. */
    fun onAuctionFinish(winner: AdResult.Success<*>?, issue: PartnerItem?)

    /** The end of an auction whose unfinished bids stay for the next one. */
    fun onAuctionFinishWithBidsReuse(winner: AdResult.Success<*>?)
}
