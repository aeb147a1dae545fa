/*
 * Fallback floor cycle and post-bid modes for missing or unknown codes.
 */
package ads.config

import app.config3.FloorConfig as CustomFloorConfig

object CycleDefaults {
    val defaultCycle = CustomFloorConfig.CycleMode.EndCycle
    val defaultPostBid = CustomFloorConfig.PostBidMode.NoPostBid
}
