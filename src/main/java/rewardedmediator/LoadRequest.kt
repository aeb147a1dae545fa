package rewardedmediator

import bid.BidResult
import floor.CustomFloorData

/**
 * One rewarded mediator load: the floor price asked for (CPM), the custom floor, and the tMax
 * timeout that ends the load without an ad when it is enabled.
 */
internal class LoadRequest(
    val floorPrice: BidResult,
    val customFloor: CustomFloorData,
    val tMaxMillis: Long,
    val tMaxEnabled: Boolean
)
