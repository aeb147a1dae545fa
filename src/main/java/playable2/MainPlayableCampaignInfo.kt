/*
 * Adds slot timing to a delegated playable campaign; getNextSlot needs a nonzero interval.
 */
package playable2

data class MainPlayableCampaignInfo(
    override val start: Int,
    override val interval: Int,
    override val count: Int,
    val playableCampaignInfo: PlayableCampaignInfoImpl,
) : IntervalCampaignInfo,
    PlayableCampaignInfo by playableCampaignInfo
