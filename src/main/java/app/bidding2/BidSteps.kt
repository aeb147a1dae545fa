package app.bidding2

import bid.BidResult

/**
 * A numbered list of bid prices together with the bidding mode's number.
 */
interface BidSteps {

    val mode: Int

    fun getPriceSteps(): List<Pair<Int, BidResult>>
}
