package lanvitec.tracker

import analytics2.AnalyticsApi
import tracking.AdEventTracker

/**
 * Groups the event storage and the analytics sink passed to LanviTecTracker.
 */
internal class TrackerDependencies(
    val storage: AdEventTracker,
    val analyticsTracker: AnalyticsApi,
)
