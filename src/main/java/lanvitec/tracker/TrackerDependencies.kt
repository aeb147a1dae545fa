package lanvitec.tracker

import analytics2.AnalyticsApi
import lanvitec.event.AdEventTracker

/**
 * Groups the event storage and the analytics sink passed to LanviTecTracker.
 */
internal class TrackerDependencies(
    val storage: AdEventTracker,
    val analyticsTracker: AnalyticsApi,
)
