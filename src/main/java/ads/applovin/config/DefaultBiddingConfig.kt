/*
 * Fallback bidding config that is always disabled. It uses CustomFloors mode with no floors, steps
 * or fixed-floor ad units, and an empty bidding ad unit id.
 */
package ads.applovin.config

import bid.BidResult
import java.util.concurrent.TimeUnit

class DefaultBiddingConfig : BiddingConfig {
    override val mode: BiddingConfig.Mode = BiddingConfig.Mode.CustomFloors
    override val biddingAdUnitId: String = ""
    override val floors: List<BidResult> = emptyList()
    override val fixFloorAdUnits: List<String> = emptyList()
    /**
     * A single zero-second delay converted to milliseconds, so the list holds one entry equal to
     * 0.
     */
    override val delayTimeBidding: List<Long> = listOf(0L).map { TimeUnit.SECONDS.toMillis(it) }
    override val floorsSteps: List<Double> = emptyList()

    override val isEnabled: Boolean
        get() = false

    override val waitBidding: Boolean
        get() = false

    override val isMultiAdUnitsEnabled: Boolean
        get() = false
}
