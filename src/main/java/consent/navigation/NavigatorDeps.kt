/*
 * Holds the two analytics targets that ConsentNavigatorImpl.dispatch sends each impression to.
 */
package consent.navigation

import analytics2.AnalyticsApi
import app.analytics.listener.CompositeEventListener

class NavigatorDeps(
    val analytics: CompositeEventListener,
    val eventSink: AnalyticsApi
)
