/*
 * Read-only view of one ad unit: its id and its extra parameters.
 */
package ads.applovin.config

/**
 * One MAX ad unit as the ads config gives it: its id and the extra parameters set on its ads.
 */
interface AdUnitConfig {
    val adUnitId: String
    val extraParams: Map<String, String>
}
