/*
 * Groups an analytics service with two event listeners, one of them exposed as a composite
 * listener.
 */
package app.consent.analytics

import analytics2.AnalyticsApi
import app.analytics.listener.AnalyticsEventListener
import app.analytics.listener.CompositeEventListener

class ConsentInfoHolder(
    val service: AnalyticsApi,
    val optInInfo: CompositeEventListener,
    private val optInInfoProvider: AnalyticsEventListener
)
