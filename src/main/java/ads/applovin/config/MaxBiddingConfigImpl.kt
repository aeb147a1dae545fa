/*
 * Data-class holder for bidding settings: mode, bidding ad unit id, floors and floor steps,
 * fixed-floor ad units, the wait flag and a list of bidding delays.
 */
package ads.applovin.config

import bid.BidResult

data class MaxBiddingConfigImpl(
    override val isEnabled: Boolean,
    override val mode: BiddingConfig.Mode,
    override val biddingAdUnitId: String,
    override val floors: List<BidResult>,
    override val fixFloorAdUnits: List<String>,
    override val waitBidding: Boolean,
    override val delayTimeBidding: List<Long>,
    override val isMultiAdUnitsEnabled: Boolean,
    override val floorsSteps: List<Double>
) :
    BiddingConfig
