package app.config3

/**
 * The custom floor's settings: on or off, the floor prices (highest first; a load cycle starts from the last one
 * configured), what a no-fill resets and what the next request may do, and the retry delays in ms.
 */
interface FloorConfig {
    val isEnabled: Boolean
    val floorPrices: List<Double>
    val resetPolicy: CustomFloorResetPolicy
    val nextPolicy: CustomFloorResetPolicy
    val delayTimeMillis: List<Long>
}
