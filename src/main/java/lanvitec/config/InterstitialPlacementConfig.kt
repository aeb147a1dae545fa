/*
 * Interstitial placement settings: the caller supplies the enabled flag, selection mode and
 * campaigns.
 */
package lanvitec.config

import playable2.InterstitialCampaignInfo

data class InterstitialPlacementConfig(
    override val isEnabled: Boolean,
    override val selectionMode: ConfigSettings.SelectionMode,
    override val campaigns: List<InterstitialCampaignInfo>
) : ConfigSettings<InterstitialCampaignInfo>
