/*
 * Setup kinds; the banner dependencies' MaxSettings always reports SINGLE.
 */
package ads.applovin.config

/** How the banner's MAX ad units are set up: one unit, a cascade of named units, or a Nimbus unit. */
enum class AdUnitType {
    SINGLE,
    CASCADE,
    NIMBUS
}
