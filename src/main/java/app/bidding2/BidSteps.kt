package app.bidding2

import pricing.BidResult

/**
 * A numbered list of bid prices together with a step value.
 */
interface BidSteps {

    val step: Int

    val priceSteps: List<Pair<Int, BidResult>>
}
