/*
 * Groups the analytics API and four event listeners so consent code receives them as one
 * constructor argument.
 */
package quatelin

import analytics2.AnalyticsApi
import app.analytics.listener.AnalyticsEventListener
import app.analytics.listener.CompositeEventListener

class ConsentDependencies(
    val config: AnalyticsApi,
    val settings: CompositeEventListener,
    val regionSourceProvider: AnalyticsEventListener,
    val latStateProvider: AnalyticsEventListener,
    val optInInfoProvider: AnalyticsEventListener,
)
