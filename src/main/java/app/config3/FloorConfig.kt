/*
 * Describes the custom floor as read-only properties. The two policy getters translate the mode
 * enums by position, so both mode enums and CustomFloorResetPolicy must keep three entries in
 * matching order.
 */
package app.config3

/**
 * The custom floor's settings: on or off, the floor prices, what a load cycle does once the custom floors are used
 * up ([cycleMode]: the same three rules as [resetPolicy]) and when a post-bid may follow ([postBidMode]: never,
 * always, or at the last custom floor, the rules of [nextPolicy]), and the retry delays in ms.
 */
interface FloorConfig {
    val isEnabled: Boolean
    val floorsCpm: List<Double>
    val cycleMode: CycleMode
    val postBidMode: PostBidMode
    val delayTimeMillis: List<Long>

    val floorPrices: List<Double> get() = floorsCpm
    /**
     * Example: EndCycle has ordinal 1 and gives NO_FILL, and CustomFloorsOnly gives NO_FILL_CYCLE.
     */
    val resetPolicy: CustomFloorResetPolicy get() = CustomFloorResetPolicy.entries[cycleMode.ordinal]
    val nextPolicy: CustomFloorResetPolicy get() = CustomFloorResetPolicy.entries[postBidMode.ordinal]

    enum class CycleMode { FullCycleRepeat, EndCycle, CustomFloorsOnly }

    enum class PostBidMode { NoPostBid, Always, LastCustomFloorOnly }
}
