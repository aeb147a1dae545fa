package consent.adprefs

import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * Analytics of the consent activity's screens; the consent view model keeps it for its screens.
 */
interface ConsentEventTracker {
    /** Adds the consent parameters to [event]. */
    fun provideEventParams(event: AnalyticsEvent.AnalyticsEventBuilder)
}
