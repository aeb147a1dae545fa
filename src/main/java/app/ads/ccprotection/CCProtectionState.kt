/*
 * The three overlay outcomes observers render: a full overlay of a given kind, a zoned overlay at
 * a place and zone, or none.
 */
package app.ads.ccprotection

import placement.PlacementType

internal sealed class CCProtectionState {
    data class FullBannerOverlay(
        val type: OverlayType
    ) : CCProtectionState()

    data class ZonedBannerOverlay(
        val place: PlacementType,
        val zone: Int
    ) : CCProtectionState()

    data object NoProtection : CCProtectionState()
}
