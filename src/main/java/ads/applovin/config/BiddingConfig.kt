/*
 * Read-only bidding settings; the banner dependencies supply NoBidding, which has bidding off and
 * every list empty except one retry wait.
 */
package ads.applovin.config

import bid.BidResult

/**
 * MAX bidding as the ads config sets it: on or off, its mode, its own ad unit, and the waits
 * between bidding retries (ms); its fixed floors, its floor-target steps (percent of the asked
 * price), the ad units the AdUnits mode tries in turn; whether it waits for bidding and uses
 * several ad units.
 */
interface BiddingConfig {
    val isEnabled: Boolean
    val mode: Mode
    val biddingAdUnitId: String
    val delayTimeBidding: List<Long>
    val floors: List<BidResult>
    val floorsSteps: List<Double>
    val fixFloorAdUnits: List<String>
    val waitBidding: Boolean
    val isMultiAdUnitsEnabled: Boolean

    /** CustomFloors steps through fixed floors, AdUnits through ad units, FloorTarget offsets from the asked price; [id] is its number in logs. */
    enum class Mode(val id: Int) { CustomFloors(1), AdUnits(2), FloorTarget(4) }
}
