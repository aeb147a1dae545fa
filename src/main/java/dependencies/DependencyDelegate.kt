/*
 * Implements Dependencies by reading container.dependencies on every call instead of keeping
 * captured instances.
 */
package dependencies

import adconfig.AdConfig
import app.analytics2.AdEventLogger
import app.utils.Clock
import configuration.DependencyConfig
import app.di.Dependencies
import scheduler.Scheduler
import analytics2.AnalyticsManager
import di.wiring.SessionSource

/**
 * Forwards every dependency request to the dependencies held by [container].
 */
class DependencyDelegate(
    val config: DependencyConfig,
    val container: SessionSource,
) : Dependencies {

    /**
     * There is no caching: if container.dependencies later points elsewhere, the next call returns
     * from the new object.
     */
    override fun adConfig(): AdConfig = container.dependencies.adConfig()

    override fun adEventLogger(): AdEventLogger = container.dependencies.adEventLogger()

    override fun clock(): Clock = container.dependencies.clock()

    override fun analyticsManager(): AnalyticsManager = container.dependencies.analyticsManager()

    override fun scheduler(): Scheduler = container.dependencies.scheduler()
}
