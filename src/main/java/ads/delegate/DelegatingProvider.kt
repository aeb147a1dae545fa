/*
 * Implements Dependencies for a child scope by passing each request through to the parent
 * SessionSource.
 */
package ads.delegate

import ads.config.AdConfig
import ads.core.Scheduler
import analytics2.AnalyticsManager
import app.analytics2.AdEventLogger
import app.di.Dependencies
import app.scope.ScopeComponent
import app.utils.Clock
import di.wiring.SessionSource

/**
 * Forwards every dependency to the parent's dependencies.
 */
internal class DelegatingProvider(
    private val scope: ScopeComponent,
    private val parent: SessionSource,
) : Dependencies {

    /**
     * Each call reads parent.dependencies afresh, so the result is whatever the parent holds at
     * call time; nothing is stored in this class.
     */
    override fun adConfig(): AdConfig {
        return parent.dependencies.adConfig()
    }


    override fun adEventLogger(): AdEventLogger {
        return parent.dependencies.adEventLogger()
    }


    override fun clock(): Clock {
        return parent.dependencies.clock()
    }


    override fun analyticsManager(): AnalyticsManager {
        return parent.dependencies.analyticsManager()
    }


    override fun scheduler(): Scheduler {
        return parent.dependencies.scheduler()
    }

}
