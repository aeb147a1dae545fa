/*
 * Main placement settings. Unlike the other placements, selection mode is no constructor argument,
 * so equality and copy ignore it; it always takes the shared default.
 */
package lanvitec.config

import playable2.IntervalCampaignInfo

data class MainPlacementConfig(
    override val isEnabled: Boolean,
    override val campaigns: List<IntervalCampaignInfo>
) : ConfigSettings<IntervalCampaignInfo> {
    override val selectionMode: ConfigSettings.SelectionMode = PlacementDefaults.defaultSelectionMode
}
