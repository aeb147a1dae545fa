package app.settings

import playable2.CampaignInfo

/**
 * Determines whether there is a campaign available for presentation in the current session.
 */
internal interface CampaignShowCheck<CampaignType : CampaignInfo> {
    /**
     * Returns `true` if a campaign selection would currently succeed (placement enabled,
     * list non-empty, and a campaign passes all conditions). Does not mark anything shown.
     */
    fun hasCampaignToShow(session: Int): Boolean
}
