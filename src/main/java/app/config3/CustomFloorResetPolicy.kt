/*
 * FloorConfig picks these entries by ordinal, so their order must stay in step with its two modes.
 */
package app.config3

/** When the custom floor goes back to its configured price: never, on a no-fill, or on a no-fill at the last price. */
enum class CustomFloorResetPolicy {
    DISABLED,
    NO_FILL,
    NO_FILL_CYCLE,
}
