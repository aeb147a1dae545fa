/*
 * Success carries the chosen campaign, and Failure is typed Nothing so it fits a result of any
 * campaign type.
 */
package app.settings

/**
 * Outcome of selecting a campaign for a placement: the campaign, or why there is none.
 */
internal sealed class SelectResult<out CampaignType> {
    data class Success<CampaignType>(val campaign: CampaignType) : SelectResult<CampaignType>()

    data class Failure(val reason: String) : SelectResult<Nothing>()
}
