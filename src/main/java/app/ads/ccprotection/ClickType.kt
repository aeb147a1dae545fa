/*
 * Tells apart clicks on the banner itself from clicks on the container around it.
 */
package app.ads.ccprotection

/** Where a click on the banner's container landed: outside the banner or on it. */
enum class ClickType {
    EXTERNAL,
    INTERNAL,
}
