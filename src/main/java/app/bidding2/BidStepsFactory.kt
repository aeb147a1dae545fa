package app.bidding2

import logging.LogHolder
import bidconfig.BidConfig
import java.util.logging.Level
import pricing.BidResult

/**
 * Builds the steps for a bid: percentage offsets from the price for floor-target configs with a
 * nonzero price, otherwise the configured steps unchanged.
 */
fun createBidSteps(
    price: Double,
    logTag: String,
    config: BidConfig
): BidSteps {
    // A price near zero would make every floor step zero, so that case falls back to the fixed
    // steps.
    if (config.type == BidConfig.Type.FloorTarget && !BidResult.almostEqual(price, 0.0)) {
        return object : BidSteps {

            override val step: Int = 4

            /**
             * A getter, so the list and its log lines are rebuilt on every read.
             */
            override val priceSteps: List<Pair<Int, BidResult>>
                get() = config.floorPrices
                    .mapIndexed { index, stepPercent ->
                        val computePrice = price * (1.0 + stepPercent / 100.0)
                        if (LogHolder.enabled) {
                            LogHolder.logger.log(
                                Level.INFO,
                                "$logTag: #$index compute price: $price * (1 + $stepPercent / 100.0) = $computePrice"
                            )
                        }
                        Pair(index, BidResult(computePrice))
                    }
        }
    } else {
        return object : BidSteps {
            override val step: Int = 1

            override val priceSteps: List<Pair<Int, BidResult>>
                get() = config.steps.withIndex().map { (index, bidConfigStep) ->
                    Pair(index, bidConfigStep)
                }
        }
    }
}
