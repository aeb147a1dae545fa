/*
 * Adds the ad request's type to analytics events under the key "type".
 */
package ads.analytics

import app.analytics.listener.AnalyticsEventListener
import com.lorrafen.analytics.event.AnalyticsEvent
import request.AdRequestThread

internal class AdTypeEventSource : AnalyticsEventListener {

    /**
     * Must be assigned before onEvent runs, or the lateinit access throws.
     */
    lateinit var info: AdRequestThread

    override fun onEvent(builder: AnalyticsEvent.AnalyticsEventBuilder) {
        builder.put(info.type, "type")
    }
}
