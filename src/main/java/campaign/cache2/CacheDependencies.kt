package campaign.cache2

import app.analytics.listener.CompositeEventListener
import analytics2.AnalyticsApi
import analytics2.EventConsumer

class CacheDependencies(val settings: CompositeEventListener, analytics: AnalyticsApi) {
    /**
     * The constructor parameter is exposed only through its EventConsumer view.
     */
    val analytics: EventConsumer = analytics
}
