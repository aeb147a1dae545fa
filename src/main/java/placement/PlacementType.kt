/*
 * Three placements; the zone's width comes from the protection config.
 */
package placement

/** Where the click protection's hide zone sits over the banner. */
enum class PlacementType {
    CENTER,
    TOP_RIGHT,
    TOP_LEFT,
}
