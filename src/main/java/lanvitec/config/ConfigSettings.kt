/*
 * Describes one placement's on/off switch, campaign pick mode and campaign list, which the
 * campaign selection reads to decide what to show.
 */
package lanvitec.config

import playable2.CampaignInfo

/**
 * One placement's settings: whether it is on, how its campaigns are picked, and the campaigns.
 */
interface ConfigSettings<CampaignType : CampaignInfo> {
    val isEnabled: Boolean
    val selectionMode: SelectionMode
    val campaigns: List<CampaignType>

    /**
     * True when the list holds at least one campaign, whatever isEnabled says.
     */
    fun hasCampaigns(): Boolean = campaigns.isNotEmpty()

    /** CONSECUTIVE walks the campaigns in order; RANDOM holds a weighted pick until it is shown. */
    enum class SelectionMode { CONSECUTIVE, RANDOM }
}
