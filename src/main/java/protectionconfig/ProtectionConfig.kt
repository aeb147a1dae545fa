package protectionconfig

import placement.PlacementType

/**
 * The click protection's settings: on or off, how long a new banner is fully covered (ms, 0 for not at all), where
 * the hide zone sits (null for none) and its width in percent of the banner, and whether a click covers the banner
 * until the next one shows.
 */
data class ProtectionConfig(
    val enabled: Boolean,
    val delayClickTime: Long,
    val place: PlacementType?,
    val zone: Int,
    val stopClickEnabled: Boolean,
)
