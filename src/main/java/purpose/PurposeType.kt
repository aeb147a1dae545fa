/*
 * The three entry kinds, with no data beyond their names and order.
 */
package purpose

/**
 * Kind of a vendor-list entry the ad preferences show: a purpose, a special purpose or a feature.
 */
enum class PurposeType {
    Purpose,
    SpecialPurpose,
    Feature,
}
