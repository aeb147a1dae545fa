/*
 * Declares the callback that receives an analytics event builder.
 */
package app.analytics.listener

import com.lorrafen.analytics.event.AnalyticsEvent

interface AnalyticsEventListener {
    fun onEvent(builder: AnalyticsEvent.AnalyticsEventBuilder)
}
