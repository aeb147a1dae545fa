/*
 * Holds the banner visibility flag that the protection feature tracks apart from its public state.
 */
package app.ads.ccprotection

internal data class CCProtectionInternalFeatureState(
    val visibility: Boolean,
)
