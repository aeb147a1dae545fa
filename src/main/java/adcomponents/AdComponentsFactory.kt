package adcomponents

import ads.analytics.AdTypeEventSource
import analytics2.AnalyticsManager
import app.analytics2.AdEventLogger
import app.utils.Clock

/** What an ad format's load analytics report with: the clock, the analytics, the ad type and the shared parameters. */
internal class AdComponentsFactory(
    val clock: Clock,
    val sink: AnalyticsManager,
    val baseParams: AdTypeEventSource,
    val commonParams: AdEventLogger
)
