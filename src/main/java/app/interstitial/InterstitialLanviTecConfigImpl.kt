/*
 * Holds an immutable LanviTecConfig, plus a DEFAULT instance for when no explicit values are
 * supplied.
 */
package app.interstitial

internal data class InterstitialLanviTecConfigImpl(
    override val isEnabled: Boolean,
    override val placements: Set<String>,
    override val impressionCount: Int,
    override val sessionCount: Int,
    override val userCap: Int,
    override val impressionDelaySec: Int,
    override val impressionEveryN: Int,
    override val passEnabled: Boolean
) : LanviTecConfig {

    companion object {

        /**
         * Disabled, with no placements and zero counts and cap. impressionDelaySec is 120,
         * impressionEveryN is 10, and passEnabled is true.
         */
        val DEFAULT = InterstitialLanviTecConfigImpl(
            isEnabled = false,
            placements = emptySet(),
            impressionCount = 0,
            sessionCount = 0,
            userCap = 0,
            impressionDelaySec = 120,
            impressionEveryN = 10,
            passEnabled = true
        )
    }
}
