/*
 * Contract for logging an analytics event builder, optionally enriched from an impression, and for
 * exposing the ad controller.
 */
package app.analytics2

import com.lorrafen.ads.NetworkCapabilities2
import com.lorrafen.analytics.event.AnalyticsEvent
import impression.Impression

interface AdEventLogger {

    fun logEvent(event: AnalyticsEvent.AnalyticsEventBuilder, impression: Impression?)

    fun getAdController(): NetworkCapabilities2
}
