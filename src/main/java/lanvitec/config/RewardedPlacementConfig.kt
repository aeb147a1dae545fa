/*
 * Rewarded placement settings: enabled flag, caller-chosen selection mode and rewarded campaign
 * list.
 */
package lanvitec.config

import playable2.RewardedCampaignInfo

data class RewardedPlacementConfig(
    override val isEnabled: Boolean,
    override val selectionMode: ConfigSettings.SelectionMode,
    override val campaigns: List<RewardedCampaignInfo>
) : ConfigSettings<RewardedCampaignInfo>
