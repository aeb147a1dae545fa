/*
 * Whether ML is on for interstitials; MlConfigMapper fills it.
 */
package ml

data class MlConfig(
    val isInterMlEnabled: Boolean,
)
