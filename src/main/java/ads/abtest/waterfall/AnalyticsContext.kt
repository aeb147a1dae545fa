/*
 * Wraps the event consumer that the waterfall controller sends events through.
 */
package ads.abtest.waterfall

import analytics2.EventConsumer

class AnalyticsContext(
    val tracker: EventConsumer,
)
