/*
 * Inputs to the protection feature's dispatch. Banner and click reports carry impression data, and
 * its network decides whether protection applies. Config updates and visibility changes carry no
 * impression data and are handled for any network.
 */
package app.ads.ccprotection

import impression.ImpressionData
import protectionconfig.ProtectionConfig

internal sealed class CCProtectionEvent {
    data class BannerShowing(
        val impressionData: ImpressionData
    ) : CCProtectionEvent()

    data class BannerClicked(
        val impressionData: ImpressionData
    ) : CCProtectionEvent()

    data class BannerDoubleClicked(
        val impressionData: ImpressionData
    ) : CCProtectionEvent()

    data class UpdateConfig(val config: ProtectionConfig) : CCProtectionEvent()

    /**
     * Controls whether the delay timer runs and whether its expiry may switch to the zoned
     * overlay.
     */
    data class ChangeBannerVisibility(val isVisible: Boolean) : CCProtectionEvent()

    data class ContainerClicked(
        val clickType: ClickType,
        val impressionData: ImpressionData
    ) : CCProtectionEvent()

    data class FullBannerOverlayClicked(
        val impressionData: ImpressionData
    ) : CCProtectionEvent()

    data class HideZoneClicked(
        val impressionData: ImpressionData
    ) : CCProtectionEvent()
}
