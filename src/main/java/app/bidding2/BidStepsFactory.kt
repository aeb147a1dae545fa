/*
 * Builds the price steps for a bidding config, each paired with its list index. In floor-target
 * mode, it scales a given price by each configured percentage and reports mode 4. Otherwise it
 * returns the configured floors unchanged and reports mode 1.
 */
package app.bidding2

import logging.LogHolder
import ads.applovin.config.BiddingConfig as BidConfig
import java.util.logging.Level
import bid.BidResult

fun createBidSteps(
    price: Double,
    logTag: String,
    config: BidConfig
): BidSteps {
    // Floor-target scaling is used only when the price is not almost zero. A zero price, or any
    // other config mode, falls back to the fixed floors.
    if (config.mode == BidConfig.Mode.FloorTarget && !BidResult.almostEqual(price, 0.0)) {
        return object : BidSteps {

            override val mode: Int = 4

            /**
             * Built on each call, so are its log lines.
             */
            override fun getPriceSteps(): List<Pair<Int, BidResult>> =
                config.floorsSteps
                    .mapIndexed { index, stepPercent ->
                        val computePrice = price * (1.0 + stepPercent / 100.0)
                        if (LogHolder.enabled) {
                            LogHolder.logger.log(
                                Level.INFO,
                                "$logTag: #$index compute price: $price * (1 + $stepPercent / 100.0) = $computePrice"
                            )
                        }
                        // For example, price 2.0 with step 50 gives 2.0 * 1.5 = 3.0, and step -25
                        // gives 1.5.
                        Pair(index, BidResult(computePrice))
                    }
        }
    } else {
        return object : BidSteps {
            override val mode: Int = 1

            override fun getPriceSteps(): List<Pair<Int, BidResult>> =
                config.floors.withIndex().map { (index, bidConfigStep) ->
                    Pair(index, bidConfigStep)
                }
        }
    }
}
