package dependencies

import analytics2.EventConsumer
import lanvitec.event.AdEventTracker
import playable2.CampaignInfo

/**
 * What a cross-promo ad reports with: its campaign, the impression counts and the analytics sink.
 */
internal class AdDependencies(
    val campaign: CampaignInfo,
    val impressionCounter: AdEventTracker,
    val analytics: EventConsumer,
)
