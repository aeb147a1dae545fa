/*
 * Extends the bid config with a map from bid result to ad unit id, kept sorted by bid result.
 */
package adunit

import bid.BidResult
import bidding.BidConfig
import java.util.SortedMap

/** A network's bid settings for one ad type and bid format: its auction settings and its ad units by bid price. */
interface AdUnitConfig : BidConfig {
    override val isEnabled: Boolean
    val adUnits: SortedMap<BidResult, String>

    /** Told of the ad units an auction asks. */
    interface Listener
}
