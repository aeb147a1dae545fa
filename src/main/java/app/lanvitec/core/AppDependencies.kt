/*
 * Holds an event tracker as store and an analytics API as config.
 */
package app.lanvitec.core

import analytics2.AnalyticsApi
import lanvitec.event.AdEventTracker

class AppDependencies(
    val store: AdEventTracker,
    val config: AnalyticsApi
)
