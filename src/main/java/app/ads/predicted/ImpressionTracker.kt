/*
 * Contract for an analytics listener that also exposes its current, nullable ad unit and
 * impression id.
 */
package app.ads.predicted

import app.analytics.listener.AnalyticsEventListener
import impression.ImpressionId

/**
 * Extends [AnalyticsEventListener] with ImpressionId tracking.
 */
interface ImpressionTracker : AnalyticsEventListener {

    val adUnitId: String?

    val impressionId: ImpressionId
}
