/*
 * Keys the preferences by the event's enum name, so each event keeps only its latest version; each
 * write is applied asynchronously and then logged at fine level.
 */
package rateanalytics

import rate.RatePreferences
import ratelog.RateLog

/**
 * Records rate popup events in the rate preferences: per event, the config version it last
 * happened with.
 */
internal class PopupStorage(private val preferences: RatePreferences) {

    fun add(event: RateEvent, version: String) {
        preferences.sharedPreferences.edit()
            .putString(event.name, version)
            .apply()
        RateLog.fine { "Rate event ${event.name} (config version $version)" }
    }
}
