package campaign.cache2

import app.analytics.listener.CompositeEventListener
import analytics2.AnalyticsApi
import analytics2.EventConsumer
import com.lorrafen.analytics.event.AnalyticsEvent

class CacheDependencies(val settings: CompositeEventListener, analytics: AnalyticsApi) {
    /**
     * The constructor parameter is exposed only through its EventConsumer view.
     */
    val analytics: EventConsumer = analytics

    /** Sends the event [name] with the parameters [fill] puts on it. */
    fun send(name: String, fill: (AnalyticsEvent.Builder) -> Unit) {
        analytics.send(AnalyticsEvent.Builder(name).also(fill).build())
    }
}
