package ads.applovin.config

/**
 * MAX bidding as the ads config sets it: on or off, its mode, its own ad unit, and the waits
 * between bidding retries (ms).
 */
interface BiddingConfig {
    val isEnabled: Boolean
    val mode: Mode
    val biddingAdUnitId: String
    val delayTimeBidding: List<Long>

    /** CustomFloors steps through fixed floors, AdUnits through ad units, FloorTarget offsets from the asked price. */
    enum class Mode { CustomFloors, AdUnits, FloorTarget }
}
