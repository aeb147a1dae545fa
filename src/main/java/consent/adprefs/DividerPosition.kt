/*
 * Read by CornerOutlineProvider, which rounds the top corners, the bottom corners, all corners or
 * none according to the value.
 */
package consent.adprefs

/**
 * Where a row sits in a run of adjacent selected rows: TOP starts it, BOTTOM ends it, ALL is a
 * lone row, NONE is the middle or an unselected row.
 */
internal enum class DividerPosition {
    NONE,
    TOP,
    BOTTOM,
    ALL,
}
