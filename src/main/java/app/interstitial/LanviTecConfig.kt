/*
 * Declares an on/off flag, a placement set, integer counts, a cap and delays, and a pass flag.
 */
package app.interstitial

internal interface LanviTecConfig {

    val isEnabled: Boolean

    val placements: Set<String>

    val sessionCount: Int

    val impressionCount: Int

    val userCap: Int

    val impressionDelaySec: Int

    val impressionEveryN: Int

    val passEnabled: Boolean
}
