/*
 * Rewarded wrapper forwarding every playable member to its single wrapped campaign.
 */
package playable2

data class RewardedPlayableCampaignInfo(
    val playableCampaignInfo: PlayableCampaignInfoImpl,
) : RewardedCampaignInfo, PlayableCampaignInfo by playableCampaignInfo
