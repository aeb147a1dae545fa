/*
 * Implements Dependencies by reading each member from di.dependencies on every access. Callers
 * therefore always get whatever the session source holds at that moment, not a copy taken at
 * construction.
 */
package app.di2

import app.di.Dependencies
import app.utils.Clock
import config.AppConfig
import di.wiring.SessionSource
import analytics2.AnalyticsManager
import app.analytics2.AdEventLogger
import config.AdConfig
import delay.DelayTracker

class DelegatingDependencies(
    private val config: AppConfig,
    private val di: SessionSource,
) : Dependencies {
    override val firstPartyEventConsumer: AdConfig
        get() = di.dependencies.firstPartyEventConsumer

    override val settings: AdEventLogger
        get() = di.dependencies.settings

    override val networkClient: Clock
        get() = di.dependencies.networkClient

    override val clock: AnalyticsManager
        get() = di.dependencies.clock

    override val scheduler: DelayTracker
        get() = di.dependencies.scheduler
}
