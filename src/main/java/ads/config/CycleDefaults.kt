package ads.config

import app.config3.CustomFloorConfig

object CycleDefaults {
    /**
     * Fallback when cycle or post-bid codes are missing or unknown.
     */
    val defaultCycle = CustomFloorConfig.CycleMode.EndCycle
    val defaultPostBid = CustomFloorConfig.PostBidMode.NoPostBid
}
