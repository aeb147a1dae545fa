/*
 * Bundle of the collaborators an ad's event reporting needs, read as properties so one object can
 * serve several reporters.
 */
package adcomponents

import analytics2.AnalyticsManager
import app.analytics.listener.AnalyticsEventListener
import app.analytics2.AdEventLogger
import app.utils.Clock
import config.AdConfig

/**
 * What a banner's event reporter reports with: the clock, the analytics it sends to, the parameters shared by the
 * ad's events and by its impression, and the first-party consumer told of impressions and clicks.
 */
interface AdComponents {
    val clock: Clock
    val sink: AnalyticsManager
    val commonParams: AnalyticsEventListener
    val impressionParams: AdEventLogger
    /**
     * Receives impression and click calls; the banner dependencies supply one that does nothing.
     */
    val adEventConsumer: AdConfig
}
