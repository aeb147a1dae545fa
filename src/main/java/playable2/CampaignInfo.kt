/*
 * Sealed root of the campaign types; weight is nullable, so it may be absent.
 */
package playable2

import ads.lanvitec.AdType

sealed interface CampaignInfo {
    val id: String

    val appPackageName: String

    val clickUrl: String

    val impressionUrl: String

    val type: AdType
    val weight: Int?
}
